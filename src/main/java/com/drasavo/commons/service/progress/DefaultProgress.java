/*
 * Holds the state of one progress indicator: name, text, percent, a visibility counter and an
 * interrupt flag. It notifies ProgressListeners with a ProgressEvent when the name, text, percent
 * or visibility changes. Visibility is not stored. A progress is visible while pushVisible calls
 * outnumber popVisible calls, or while its percent is above zero. Listeners go in a list that is
 * created on first use, so a progress nobody listens to fires nothing. The interrupt flag is set
 * by interrupt and is not cleared anywhere in this class.
 */
package com.drasavo.commons.service.progress;

import com.drasavo.commons.EventListenerList;
import com.drasavo.commons.logger.BsiLogManager;
import com.drasavo.commons.logger.IBsiLogger;

import java.util.EventListener;

public class DefaultProgress implements IProgress {
  private static IBsiLogger logger = BsiLogManager.getLogger(DefaultProgress.class);
    /**
     * Stays null until the first addProgressListener call; fireStateChanged and
     * removeProgressListener check for null before using it.
     */
    private EventListenerList m_listenerList;
    /**
     * Number of pushVisible calls not yet matched by popVisible; popVisible keeps it from going
     * below zero.
     */
    private int m_visibleCount;
    private String m_name;
    private String m_text;
    private float m_percent;
    private boolean m_interrupted;
    private StackTraceElement[] m_constructorStackTrace;

    public DefaultProgress() {
        this(null);
    }

    public DefaultProgress(String name) {
        this.m_name = name;
        // remembers where this progress was created, shown in toString()
        this.m_constructorStackTrace = new Exception().getStackTrace();
    }

    public void addProgressListener(ProgressListener listener) {
        if (this.m_listenerList == null) {
            this.m_listenerList = new EventListenerList();
        }
        this.m_listenerList.add(ProgressListener.class, listener);
    }

    public void removeProgressListener(ProgressListener listener) {
        if (this.m_listenerList != null) {
            this.m_listenerList.remove(ProgressListener.class, listener);
        }
    }

    /**
     * All listeners receive the same event object and are called in the calling thread, one after
     * another.
     */
    protected void fireStateChanged(int type) {
        if (this.m_listenerList != null) {
            EventListener[] listeners = this.m_listenerList.getListeners(ProgressListener.class);
            if (listeners != null) {
                ProgressEvent e = new ProgressEvent(this, type);
                for (int i = 0; i < listeners.length; i++) {
                    ((ProgressListener) listeners[i]).progressChanged(e);
                }
            }
        }
    }

    @Override
    public void setName(String name) {
        String old = this.m_name;
        this.m_name = name;
        // The reference test covers the unchanged case, including both null; equals then decides
        // for distinct non-null strings. For example, null to "a" fires, and "a" to another "a"
        // does not.
        if (old != name && (old == null || !old.equals(this.m_name))) {
            fireStateChanged(ProgressEvent.TYPE_NAME_CHANGED);
        }
    }

    @Override
    public String getName() {
        return this.m_name;
    }

    @Override
    public void pushVisible() {
        this.m_visibleCount++;
        // Fires only on the push that takes the counter from 0 to 1; nested pushes only deepen the
        // count.
        if (this.m_visibleCount == 1) {
            fireStateChanged(ProgressEvent.TYPE_VISIBLE_CHANGED);
        }
    }

    @Override
    public void popVisible() {
        // When nothing is visible, the call does nothing, so extra pops neither underflow the
        // counter nor fire.
        if (isVisible()) {
            // Visibility may come from percent alone: with count 0 and percent 30, the count stays
            // 0, percent is reset below, and the progress becomes hidden.
            if (this.m_visibleCount > 0) {
                this.m_visibleCount--;
            }
            if (this.m_visibleCount == 0) {
                // Resetting percent on the last pop hides the progress even after
                // setProgress(float) raised it. Example: count 1, percent 40; the pop gives count
                // 0, percent 0, isVisible false, and one TYPE_VISIBLE_CHANGED event.
                this.m_percent = 0f;
            }
            // Fires only on the pop that hides the progress.
            if (!isVisible()) {
                fireStateChanged(ProgressEvent.TYPE_VISIBLE_CHANGED);
            }
        }
    }

    @Override
    public boolean isVisible() {
        // A percent above zero alone makes the progress visible, without any pushVisible.
        if (this.m_visibleCount > 0 || this.m_percent > 0) {
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public void setProgress(String text) {
        // Empty text is stored as null, so switching between "" and null counts as no change and
        // fires nothing.
        if (text != null && text.length() == 0) text = null;
        String old = this.m_text;
        this.m_text = text;
        if (old != text && (old == null || !old.equals(this.m_text))) {
            fireStateChanged(ProgressEvent.TYPE_VALUE_CHANGED);
        }
    }

    @Override
    public void setProgress(float percent) {
        float old = this.m_percent;
        boolean oldVisible = isVisible();
        this.m_percent = percent;
        // Exact float comparison: any change fires TYPE_VALUE_CHANGED. A change across zero then
        // also fires TYPE_VISIBLE_CHANGED; for example, 0 to 0.5 with no pushes fires both, in
        // that order.
        if (old != this.m_percent) {
            fireStateChanged(ProgressEvent.TYPE_VALUE_CHANGED);
        }
        if (oldVisible != isVisible()) {
            fireStateChanged(ProgressEvent.TYPE_VISIBLE_CHANGED);
        }
    }

    @Override
    public void setProgress(float percent, String text) {
        if (text != null && text.length() == 0) text = null;
        String oldText = this.m_text;
        this.m_text = text;
        float oldPercent = this.m_percent;
        boolean oldVisible = isVisible();
        this.m_percent = percent;
        // Both fields are set before any event, so listeners see the new text and percent
        // together. At most one TYPE_VALUE_CHANGED fires even when both values change.
        if (oldText != text && (oldText == null || !oldText.equals(this.m_text))) {
            fireStateChanged(ProgressEvent.TYPE_VALUE_CHANGED);
        }
        else if (oldPercent != this.m_percent) {
            fireStateChanged(ProgressEvent.TYPE_VALUE_CHANGED);
        }
        if (oldVisible != isVisible()) {
            fireStateChanged(ProgressEvent.TYPE_VISIBLE_CHANGED);
        }
    }

    @Override
    public String getText() {
        return this.m_text;
    }

    @Override
    public float getPercent() {
        return this.m_percent;
    }

    @Override
    public boolean isInterrupted() {
        return this.m_interrupted;
    }

    @Override
    public void interrupt() {
        this.m_interrupted = true;
    }

    @Override
    public String toString() {
        // Each stack frame recorded by the constructor is appended after a " // " separator, so
        // the whole creation trace fits on one line.
        StringBuffer trace = new StringBuffer();
        for (StackTraceElement e : this.m_constructorStackTrace) {
            trace.append(" // ");
            trace.append(e.toString());
        }
        trace.append(" // ");
        return getClass().getName() + "@" + Integer.toHexString(hashCode()) + "[name=" + this.m_name + ", text=" + this.m_text + ", percent=" + this.m_percent + ", trace=" + trace.toString() + "]";
    }
}
