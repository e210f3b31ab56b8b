/*
 * Callback that receives a ProgressEvent each time an observed progress changes.
 */
package com.drasavo.commons.service.progress;

import java.util.EventListener;

public interface ProgressListener extends EventListener {
    void progressChanged(ProgressEvent e);
}
