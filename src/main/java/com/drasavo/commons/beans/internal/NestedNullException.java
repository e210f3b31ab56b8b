package com.drasavo.commons.beans.internal;

/**
 * Thrown when a nested property name meets a null bean along its path.
 */
public class NestedNullException extends RuntimeException {
  private static final long serialVersionUID = 1L;

  public NestedNullException(String message) {
    super(message);
  }
}
