/*
 * Contract for one progress indicator: a name, a text and a percent value, visibility driven by
 * pushVisible and popVisible pairs, an interrupt flag, and listeners told of changes.
 */
package com.drasavo.commons.service.progress;

public interface IProgress {
    void setName(String name);

    String getName();

    void pushVisible();

    void popVisible();

    boolean isVisible();

    void setProgress(String text);

    void setProgress(float percent);

    void setProgress(float percent, String text);

    String getText();

    float getPercent();

    boolean isInterrupted();

    void interrupt();

    void addProgressListener(ProgressListener listener);

    void removeProgressListener(ProgressListener listener);
}
