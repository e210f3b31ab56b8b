package com.drasavo.commons.jobqueue;

/**
 * A queue of jobs that SubDispatchers drain. The queue makes its dispatchers and hands itself in.
 */
public interface IJobQueue {

  /**
   * @return true when every dispatcher of this queue is to stop
   */
  boolean isStopSignal();

  /**
   * Runs the next job on the calling thread, waiting for one if there is none.
   */
  void dispatchNextJob();
}
