/*
 * Service that keeps a set of progresses, tells ProgressManagerListeners when one is added,
 * changed or removed, reports all of them or only the visible ones, and can interrupt a visible
 * one.
 */
package com.drasavo.commons.service.progress;

import com.drasavo.commons.service.IService;

import java.util.Collection;

public interface IProgressManagerService extends IService {
    void addProgressManagerListener(ProgressManagerListener listener);

    void removeProgressManagerListener(ProgressManagerListener listener);

    IProgress addProgress(String name);

    void addProgress(IProgress state);

    void removeProgress(IProgress state);

    int getProgressCount();

    Collection<IProgress> getProgresses();

    int getVisibleProgressCount();

    Collection<IProgress> getVisibleProgresses();

    void cancelCurrentVisibleProgress();
}
