/*
 * Event a progress manager sends to its listeners. The source is the manager and the type is one
 * of the TYPE_ constants. Each constructor fills only the fields it takes and leaves the rest at
 * their defaults: null progress, count 0, busy false. An event built for a state change therefore
 * reports busy as false, and a busy event reports no progress.
 */
package com.drasavo.commons.service.progress;

import java.util.EventObject;

public class ProgressManagerEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	public static final int TYPE_BUSY_CHANGED = 101;
	public static final int TYPE_STATE_ADDED = 110;
	public static final int TYPE_STATE_CHANGED = 120;
	public static final int TYPE_STATE_REMOVED = 130;

	private int m_type;
	private IProgress m_progress;
	/**
	 * Visible-progress count handed in by the sender at construction; it does not follow later
	 * changes in the manager.
	 */
	private int m_visibleProgressCount;
	private boolean m_busy;

	public ProgressManagerEvent(IProgressManagerService manager, int type) {
		super(manager);
		this.m_type = type;
	}

	public ProgressManagerEvent(IProgressManagerService manager, int type, boolean busy) {
		super(manager);
		this.m_type = type;
		this.m_busy = busy;
	}

	public ProgressManagerEvent(IProgressManagerService manager, int type, IProgress progress, int visibleProgressCount) {
		super(manager);
		this.m_type = type;
		this.m_progress = progress;
		this.m_visibleProgressCount = visibleProgressCount;
	}

	public IProgressManagerService getProgressManagerService() {
		return (IProgressManagerService) getSource();
	}

	public IProgress getProgress() {
		return this.m_progress;
	}

	public int getType() {
		return this.m_type;
	}

	public int getVisibleProgressCount() {
		return this.m_visibleProgressCount;
	}

	public boolean isBusy() {
		return this.m_busy;
	}

	@Override
	public String toString() {
		String typeName;
		// An unrecognised type prints as "???" instead of failing.
		switch (this.m_type) {
		case TYPE_STATE_ADDED:
			typeName = "TYPE_STATE_ADDED";
			break;
		case TYPE_STATE_CHANGED:
			typeName = "TYPE_STATE_CHANGED";
			break;
		case TYPE_STATE_REMOVED:
			typeName = "TYPE_STATE_REMOVED";
			break;
		case TYPE_BUSY_CHANGED:
			typeName = "TYPE_BUSY_CHANGED";
			break;
		default:
			typeName = "???";
			break;
		}
		// Embeds the progress's own toString; for a DefaultProgress, that includes its creation
		// stack trace.
		return getClass().getName() + "[" + typeName + " busy=" + this.m_busy + ", visibleCount=" + this.m_visibleProgressCount + " state=" + this.m_progress + "]";
	}
}
