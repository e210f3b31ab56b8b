package com.drasavo.commons;

/**
 * Listener list keyed by listener class: add, remove, getListenerCount and getListeners.
 */
public class EventListenerList extends javax.swing.event.EventListenerList {
  private static final long serialVersionUID = 1L;
}
