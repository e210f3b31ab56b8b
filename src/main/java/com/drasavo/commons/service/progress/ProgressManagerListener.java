/*
 * Callback that receives a ProgressManagerEvent each time the manager's progresses are added,
 * changed or removed.
 */
package com.drasavo.commons.service.progress;

import java.util.EventListener;

public interface ProgressManagerListener extends EventListener {
    void progressManagerChanged(ProgressManagerEvent e);
}
