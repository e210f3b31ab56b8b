/*
 * Callback that CTI services call with each CallStateEvent they fire.
 */
package com.drasavo.commons.service.cti;

import java.util.EventListener;

public interface CallStateListener extends EventListener {

  public void callStateChanged(CallStateEvent e);
}
