/*
 * A job that, when run on a SubDispatcher thread, saves that thread's context and the thread
 * itself, then sets its stop flag. On any other thread it does nothing, and both getters return
 * null.
 */
package com.drasavo.commons.jobqueue.internal;

import com.drasavo.commons.ThreadContext;
import com.drasavo.commons.jobqueue.DefaultJob;

import java.util.Map;

public class SubDispatcherEndJob extends DefaultJob {

	private Map<Class, Object> m_threadContextMap;
	private Thread m_terminatedThread;

	@Override
  public void run() {
		if(Thread.currentThread() instanceof SubDispatcher) {
			m_threadContextMap = ThreadContext.backup();
			m_terminatedThread = Thread.currentThread();
			((SubDispatcher)Thread.currentThread()).setStopSignal();
		}
	}

	public Map<Class, Object> getThreadContextMap() {
	  return m_threadContextMap;
  }

	public Thread getTerminatedThread() {
	  return m_terminatedThread;
  }

}
