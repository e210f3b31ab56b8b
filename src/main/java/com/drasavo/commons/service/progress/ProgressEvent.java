/*
 * Event passed to ProgressListeners. Its source is the progress that changed, and its type, one of
 * the TYPE_ constants, tells which aspect changed.
 */
package com.drasavo.commons.service.progress;

import java.util.EventObject;

public class ProgressEvent extends EventObject {
  private static final long serialVersionUID = 1L;

  public static final int TYPE_NAME_CHANGED = 201;
  public static final int TYPE_TEXT_CHANGED = 202;
  public static final int TYPE_VALUE_CHANGED = 203;
  public static final int TYPE_VISIBLE_CHANGED = 204;
  public static final int TYPE_FINISHED = 301;

  private int m_type;

  public ProgressEvent(IProgress progress, int type) {
    super(progress);
    this.m_type = type;
  }

  public IProgress getProgress() {
    return (IProgress) getSource();
  }

  public int getType() {
    return this.m_type;
  }
}
