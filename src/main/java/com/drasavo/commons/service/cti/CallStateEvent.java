/*
 * Event carrying one call's new state, the time it was created and whether it repeats a state
 * reported earlier.
 */
package com.drasavo.commons.service.cti;

import java.io.Serializable;
import java.util.EventObject;

public class CallStateEvent extends EventObject implements Serializable {

  private static final long serialVersionUID = 1L;

  //EventObject source is not used.
  private static final String NULL_SOURCE = new String();

  /**
   * Set in epoch milliseconds when the event is constructed.
   */
  private long m_when = System.currentTimeMillis();

  private boolean m_repeated;

  private ICTICall m_call;

  public CallStateEvent(ICTICall call) {
    this(call, false);
  }

  public CallStateEvent(ICTICall call, boolean repeated) {
    // EventObject rejects a null source, so the shared NULL_SOURCE object is passed and getSource
    // tells nothing about the sender.
    super(NULL_SOURCE);
    m_call = call;
    m_repeated = repeated;
  }

  public boolean isRepeated() {
    return m_repeated;
  }

  public long getWhen() {
    return m_when;
  }

  public ICTICall getCall() {
    return m_call;
  }

  @Override
  public String toString() {
    StringBuffer buf = new StringBuffer(getClass().getSimpleName());
    buf.append("[");
    // Prints the event's age, meaning the milliseconds since construction, not its timestamp.
    buf.append("elapsed=" + (System.currentTimeMillis() - m_when));
    buf.append(", call=" + m_call);
    buf.append("]");
    return buf.toString();
  }
}
