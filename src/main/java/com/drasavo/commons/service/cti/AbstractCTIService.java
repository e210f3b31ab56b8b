/*
 * Keeps the registered CallStateListeners of a CTI service under a private lock and fans each
 * CallStateEvent out to them. Adding and removing listeners go through the same lock as reading
 * them, so the count checks that trigger the two subclass hooks always see a consistent list.
 * Subclasses override addedFirstListener and removedLastListener, for example to attach to or
 * detach from their platform only while someone listens.
 */
package com.drasavo.commons.service.cti;

import com.drasavo.commons.EventListenerList;
import com.drasavo.commons.logger.BsiLogManager;
import com.drasavo.commons.logger.IBsiLogger;
import com.drasavo.commons.service.AbstractService;

import java.util.EventListener;

/**
 * Abstract CTI-service with generally implemented listener functionalities
 */
public abstract class AbstractCTIService extends AbstractService implements ICTIService {

  private static IBsiLogger logger = BsiLogManager.getLogger(AbstractCTIService.class);

  /**
   * Guards every access to m_listeners; adding, removing and the read in fireCallStateEvent all
   * synchronize on it.
   */
  private Object m_listenerLock;
  private EventListenerList m_listeners;

  public AbstractCTIService() {
    m_listenerLock = new Object();
    m_listeners = new EventListenerList();
  }

  @Override
  public void addCallStateListener(CallStateListener listener) {
    synchronized (m_listenerLock) {
      m_listeners.add(CallStateListener.class, listener);
      // The hook runs while the lock is still held, so no remove can slip in between the add and
      // the hook.
      if (m_listeners.getListenerCount(CallStateListener.class) == 1) {
        addedFirstListener();
      }
    }
  }

  @Override
  public void removeCallStateListener(CallStateListener listener) {
    synchronized (m_listenerLock) {
      m_listeners.remove(CallStateListener.class, listener);
      // Runs with the lock held whenever the count is zero after a removal.
      if (m_listeners.getListenerCount(CallStateListener.class) == 0) {
        removedLastListener();
      }
    }
  }

  /**
   * Called under m_listenerLock; an override that blocks also holds up every add, remove and fire.
   */
  protected void addedFirstListener() {
    // nop
  }

  protected void removedLastListener() {
    // nop
  }

  /**
   * The listener array is fetched under the lock, but the listeners are called after it is
   * released. A slow listener therefore does not block add or remove. A listener that throws ends
   * the loop, so later listeners miss the event and the exception reaches the caller.
   */
  public void fireCallStateEvent(CallStateEvent e) {
    EventListener[] listeners;
    // Get listeners
    synchronized (m_listenerLock) {
      listeners = m_listeners.getListeners(CallStateListener.class);
    }
    // Notify listeners
    for (EventListener l : listeners) {
      ((CallStateListener) l).callStateChanged(e);
    }
  }
}
