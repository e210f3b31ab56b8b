package com.drasavo.commons.exception;

/**
 * Checked exception for a failed operation; the cause tells what went wrong underneath.
 */
public class ProcessingException extends Exception {
  private static final long serialVersionUID = 1L;

  public ProcessingException(String message, Throwable cause) {
    super(message, cause);
  }
}
