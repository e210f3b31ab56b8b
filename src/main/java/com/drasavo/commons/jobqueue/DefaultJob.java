package com.drasavo.commons.jobqueue;

/**
 * A job that does nothing until a subclass overrides {@link #run()}.
 */
public class DefaultJob implements Runnable {

  @Override
  public void run() {
    // nop
  }
}
