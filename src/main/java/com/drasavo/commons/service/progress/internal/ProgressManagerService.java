/*
 * Tracks registered progresses and reports them to ProgressManagerListeners. addProgress puts a
 * progress into the set of all progresses and attaches one shared inner listener to it. That
 * listener moves the progress in or out of the visible set when its visibility changes, and
 * forwards every progress event as a TYPE_STATE_CHANGED manager event. One lock object guards both
 * sets. Events fire after the lock is released, carrying a visible count taken inside it.
 * removeProgress detaches the listener, so a removed progress stops producing manager events.
 */
package com.drasavo.commons.service.progress.internal;

import com.drasavo.commons.EventListenerList;
import com.drasavo.commons.logger.BsiLogManager;
import com.drasavo.commons.logger.IBsiLogger;
import com.drasavo.commons.service.AbstractService;
import com.drasavo.commons.service.progress.DefaultProgress;
import com.drasavo.commons.service.progress.IProgress;
import com.drasavo.commons.service.progress.IProgressManagerService;
import com.drasavo.commons.service.progress.ProgressEvent;
import com.drasavo.commons.service.progress.ProgressListener;
import com.drasavo.commons.service.progress.ProgressManagerEvent;
import com.drasavo.commons.service.progress.ProgressManagerListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EventListener;
import java.util.HashSet;
import java.util.Iterator;

public class ProgressManagerService extends AbstractService implements IProgressManagerService {
	private static IBsiLogger logger = BsiLogManager.getLogger(ProgressManagerService.class);

	private EventListenerList m_monitorListenerList;
	/**
	 * One listener instance is shared by all progresses, which lets removeProgress detach it by
	 * identity.
	 */
	private P_LocalScoutProgressStateListener m_localScoutProgressStateListener;
	/**
	 * A set, so adding the same progress twice keeps one entry, though listeners still get a
	 * second TYPE_STATE_ADDED event.
	 */
	private HashSet<IProgress> m_allStates;
	/**
	 * Progresses from m_allStates whose isVisible was true at the last check made by addProgress
	 * or the inner listener.
	 */
	private HashSet<IProgress> m_visibleStates;
	/**
	 * Every read and write of both sets, including those in the inner listener, is done while
	 * synchronized on this object.
	 */
	private Object m_statesLock;

	public ProgressManagerService() {
		this.m_monitorListenerList = new EventListenerList();
		this.m_localScoutProgressStateListener = new P_LocalScoutProgressStateListener();
		this.m_allStates = new HashSet<IProgress>();
		this.m_visibleStates = new HashSet<IProgress>();
		this.m_statesLock = new Object();
	}

	@Override
	public void addProgressManagerListener(ProgressManagerListener listener) {
		this.m_monitorListenerList.add(ProgressManagerListener.class, listener);
	}

	@Override
	public void removeProgressManagerListener(ProgressManagerListener listener) {
		this.m_monitorListenerList.remove(ProgressManagerListener.class, listener);
	}

	@Override
	public int getVisibleProgressCount() {
		synchronized (this.m_statesLock) {
			return this.m_visibleStates.size();
		}
	}

	@Override
	public Collection<IProgress> getVisibleProgresses() {
		synchronized (this.m_statesLock) {
			// Returns a copy, so callers can iterate without holding the lock and do not see later
			// changes.
			return new ArrayList<IProgress>(this.m_visibleStates);
		}
	}

	@Override
	public int getProgressCount() {
		synchronized (this.m_statesLock) {
			return this.m_allStates.size();
		}
	}

	@Override
	public Collection<IProgress> getProgresses() {
		synchronized (this.m_statesLock) {
			return new ArrayList<IProgress>(this.m_allStates);
		}
	}

	@Override
	public void cancelCurrentVisibleProgress() {

		synchronized (this.m_statesLock) {
			// HashSet order is unspecified, so which visible progress is interrupted is not
			// defined; with none visible, nothing happens.
			if (this.m_visibleStates.size() > 0) {
				// interrupts only the first visible progress
				for (Iterator<IProgress> iterator = this.m_visibleStates.iterator(); iterator.hasNext();) {
					IProgress p = iterator.next();
					p.interrupt();
					break;
				}
			}
		}
	}

	/**
	 * Runs in the calling thread; the three fire methods differ only in the event type they
	 * create.
	 */
	private void fireActivityStateAdded(IProgress state, int visibleStateCount) {
		EventListener[] listeners = this.m_monitorListenerList.getListeners(ProgressManagerListener.class);
		if (listeners != null) {
			ProgressManagerEvent e = new ProgressManagerEvent(this, ProgressManagerEvent.TYPE_STATE_ADDED, state, visibleStateCount);
			for (int i = 0; i < listeners.length; i++) {
				((ProgressManagerListener) listeners[i]).progressManagerChanged(e);
			}
		}
	}

	private void fireActivityStateChanged(IProgress state, int visibleStateCount) {
		EventListener[] listeners = this.m_monitorListenerList.getListeners(ProgressManagerListener.class);
		if (listeners != null) {
			ProgressManagerEvent e = new ProgressManagerEvent(this, ProgressManagerEvent.TYPE_STATE_CHANGED, state, visibleStateCount);
			for (int i = 0; i < listeners.length; i++) {
				((ProgressManagerListener) listeners[i]).progressManagerChanged(e);
			}
		}
	}

	private void fireActivityStateRemoved(IProgress state, int visibleStateCount) {
		EventListener[] listeners = this.m_monitorListenerList.getListeners(ProgressManagerListener.class);
		if (listeners != null) {
			ProgressManagerEvent e = new ProgressManagerEvent(this, ProgressManagerEvent.TYPE_STATE_REMOVED, state, visibleStateCount);
			for (int i = 0; i < listeners.length; i++) {
				((ProgressManagerListener) listeners[i]).progressManagerChanged(e);
			}
		}
	}

	@Override
	public IProgress addProgress(String name) {
		// A new DefaultProgress starts with count 0 and percent 0, so it is invisible and joins
		// only the set of all progresses until shown.
		IProgress prog = new DefaultProgress(name);
		addProgress(prog);
		return prog;
	}

	@Override
	public void addProgress(IProgress state) {
		int visibleStateCount;
		synchronized (this.m_statesLock) {
			this.m_allStates.add(state);
			// The listener is attached before visibility is read, so visibility changes after this
			// point reach the inner listener and update the visible set.
			state.addProgressListener(this.m_localScoutProgressStateListener);
			if (state.isVisible()) {
				this.m_visibleStates.add(state);
			}
			visibleStateCount = this.m_visibleStates.size();
		}
		// Fired outside the lock, so listener code runs without holding m_statesLock; the count is
		// the one taken inside the lock.
		fireActivityStateAdded(state, visibleStateCount);
	}

	@Override
	public void removeProgress(IProgress state) {
		int visibleStateCount;
		synchronized (this.m_statesLock) {
			this.m_allStates.remove(state);
			// Removing a progress that was never added or was not visible changes nothing, yet
			// TYPE_STATE_REMOVED still fires.
			this.m_visibleStates.remove(state);
			state.removeProgressListener(this.m_localScoutProgressStateListener);
			visibleStateCount = this.m_visibleStates.size();
		}
		fireActivityStateRemoved(state, visibleStateCount);
	}

	private class P_LocalScoutProgressStateListener implements ProgressListener {
		@Override
		public void progressChanged(ProgressEvent e) {
			// Only visibility changes update the sets. Every event type, including name and value
			// changes, ends in the TYPE_STATE_CHANGED notification below.
			switch (e.getType()) {
			case ProgressEvent.TYPE_VISIBLE_CHANGED: {
				// Visibility is read again from the progress under the lock, so the set follows its
				// current state, and a progress removed meanwhile is not added back.
				synchronized (m_statesLock) {
					if (e.getProgress().isVisible() && m_allStates.contains(e.getProgress())) {
						m_visibleStates.add(e.getProgress());
					} else {
						m_visibleStates.remove(e.getProgress());
					}
				}
			}
				break;
			}
            // The count is read again under the lock after the update, so it can include changes
            // other threads made in between.
            fireActivityStateChanged(e.getProgress(), getVisibleProgressCount());
		}
	}
}
