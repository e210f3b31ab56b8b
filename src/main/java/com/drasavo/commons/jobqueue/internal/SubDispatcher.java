/*
 * Runs as a daemon thread that, after restoring the thread context map it was given, keeps asking
 * a job queue to dispatch its next job until its own stop flag or the queue's stop signal is set.
 * SubDispatcherEndJob, when run on such a thread, sets that flag.
 */
package com.drasavo.commons.jobqueue.internal;

import com.drasavo.commons.ThreadContext;
import com.drasavo.commons.jobqueue.IJobQueue;
import com.drasavo.commons.logger.BsiLogManager;
import com.drasavo.commons.logger.IBsiLogger;

import java.util.Map;

public class SubDispatcher extends Thread {

	/**
	 * The first dispatcher gets number 0; each constructor takes the current value and then
	 * increments it.
	 */
	private static long sequenceNo = 0;

	private static IBsiLogger logger = BsiLogManager.getLogger(SubDispatcher.class);

	private IJobQueue m_queue;
	private Map<Class, Object> m_threadContextMap;
	private boolean m_stopSignal;
	private String m_baseName;
	private long m_seq;

	public SubDispatcher(IJobQueue queue, Map<Class, Object> threadContextMap) {
	  super("ModelDispatcher");
		setDaemon(true);// description see
																		// {@link Thread#setDaemon}
		m_seq = sequenceNo++;
		// A dispatcher created on another dispatcher thread reuses that thread's base name, so
		// names stay like main-Dispatcher1@… rather than nesting one suffix inside another.
		if (Thread.currentThread() instanceof SubDispatcher) {
			m_baseName = ((SubDispatcher) Thread.currentThread()).m_baseName;
		}
		else {
			m_baseName = Thread.currentThread().getName();
		}
		this.setName(m_baseName + "-Dispatcher" + m_seq
				+ "@" + Integer.toHexString(this.hashCode()));
		m_queue = queue;
		m_threadContextMap = threadContextMap;
	}

	public  void setStopSignal() {
		m_stopSignal = true;
	}

	@Override
	public void run() {
		// restore thread context
		ThreadContext.restore(m_threadContextMap);
		if (logger.isLogDebug()) {
			logger.debug(getClass().getSimpleName() + " " + getName() + " begin");
		}
		while (!m_stopSignal && !m_queue.isStopSignal()) {
			m_queue.dispatchNextJob();
		}
		if (logger.isLogDebug()) {
			logger.debug(getClass().getSimpleName() + " " + getName() + " end");
		}
	}

}
