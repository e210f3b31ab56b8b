/*
 * Mutable record of one telephony call. It holds its identity (provider, id, line, number), its
 * direction, internal or external, hold state and phase, plus optional company, division, person
 * and phone-type data that stay null until set. parseState turns three text tokens into the phase
 * and direction flags in one all-or-nothing step. The call-control operations do nothing in this
 * class. Equality has two levels: isSameCall compares only ids, while equals also compares the
 * state flags, line id and phone number.
 */
package com.drasavo.commons.service.cti;

import com.drasavo.commons.CompareUtility;
import com.drasavo.commons.StringUtility;
import com.drasavo.commons.exception.ProcessingException;

import java.io.IOException;

public class CTICall implements ICTICall {

  /**
   * ICTICall extends Serializable, so this fixes the serial form version.
   */
  private static final long serialVersionUID = 1L;

  private String m_id;

  private String m_lineId;

  private String m_phoneNo;

  private String m_provider;

  private boolean m_inbound;

  private boolean m_internal;

  private boolean m_onHold;

  /**
   * Meant to hold one of the ICTICall PHASE_ constants, but setPhase and the constructors accept
   * any int.
   */
  private int m_phase;

  /**
   * This and the following lookup fields start as null; toString prints each one only when it is
   * non-null.
   */
  private Long m_phoneTypeId;

  private Long m_companyId;

  private String m_companyName;

  private Long m_personId;

  private String m_personName;

  private Long m_divisionId;

  private String m_divisionName;

  /**
   * Flags come before lineId and phoneNo here, which is the reverse of the eight-argument
   * constructor. m_onHold starts false and the lookup fields start null.
   */
  public CTICall(String provider, String id, boolean inbound, boolean internal, int phase, String lineId, String phoneNo) {
    m_id = id;
    m_provider = provider;
    m_inbound = inbound;
    m_internal = internal;
    m_phase = phase;
    m_lineId = lineId;
    m_phoneNo = phoneNo;
  }

  public CTICall(String provider, String id, String lineId, String phoneNo) {
    // Defaults to an outbound, external, completed call that is not on hold.
    this(provider, id, lineId, phoneNo, false, false, PHASE_COMPLETED, false);
  }

  public CTICall(String provider, String id, String lineId, String phoneNo, boolean inbound, boolean internal, int phase, boolean onHold) {
    m_provider = provider;
    m_id = id;
    m_lineId = lineId;
    m_phoneNo = phoneNo;
    m_inbound = inbound;
    m_internal = internal;
    m_phase = phase;
    m_onHold = onHold;
  }

  @Override
  public boolean isInbound() {
    return m_inbound;
  }

  public void setInbound(boolean b) {
    this.m_inbound = b;
  }

  @Override
  public boolean isOutbound() {
    // Derived as the negation of m_inbound, so inbound and outbound can never disagree.
    return !m_inbound;
  }

  @Override
  public boolean isInternal() {
    return m_internal;
  }

  public void setInternal(boolean b) {
    this.m_internal = b;
  }

  @Override
  public boolean isExternal() {
    // Derived from m_internal in the same way as isOutbound.
    return !m_internal;
  }

  @Override
  public boolean isOnHold() {
    return m_onHold;
  }

  public void setOnHold(boolean b) {
    m_onHold = b;
  }

  @Override
  public int getPhase() {
    return m_phase;
  }

  public void setPhase(int i) {
    m_phase = i;
  }

  @Override
  public String getId() {
    return m_id;
  }

  @Override
  public String getLineId() {
    return m_lineId;
  }

  public void setLineId(String lineId) {
    this.m_lineId = lineId;
  }

  @Override
  public boolean isPhaseAttempt() {
    if (m_phase == PHASE_ATTEMPT) {
      return true;
    }
    return false;
  }

  @Override
  public boolean isPhaseCompleted() {
    if (m_phase == PHASE_COMPLETED) {
      return true;
    }
    return false;
  }

  @Override
  public boolean isPhaseMissed() {
    if (m_phase == PHASE_MISSED) {
      return true;
    }
    return false;
  }

  @Override
  public String getPhoneNo() {
    return m_phoneNo;
  }

  public void setPhoneNo(String s) {
    m_phoneNo = s;
  }

  @Override
  public Long getPhoneTypeId() {
    return m_phoneTypeId;
  }

  @Override
  public void setPhoneTypeId(Long phoneTypeId) {
    this.m_phoneTypeId = phoneTypeId;
  }

  @Override
  public Long getCompanyId() {
    return m_companyId;
  }

  @Override
  public void setCompanyId(Long n) {
    m_companyId = n;
  }

  @Override
  public String getCompanyName() {
    return m_companyName;
  }

  @Override
  public void setCompanyName(String s) {
    m_companyName = s;
  }

  @Override
  public Long getDivisionId() {
    return m_divisionId;
  }

  @Override
  public void setDivisionId(Long n) {
    m_divisionId = n;
  }

  @Override
  public String getDivisionName() {
    return m_divisionName;
  }

  @Override
  public void setDivisionName(String s) {
    m_divisionName = s;
  }

  @Override
  public Long getPersonId() {
    return m_personId;
  }

  @Override
  public void setPersonId(Long n) {
    m_personId = n;
  }

  @Override
  public String getPersonName() {
    return m_personName;
  }

  @Override
  public void setPersonName(String s) {
    m_personName = s;
  }

  public void setProvider(String s) {
    m_provider = s;
  }

  @Override
  public String getProvider() {
    return m_provider;
  }

  /**
   * All three tokens are parsed into locals before any field is written, so an invalid token
   * throws IOException and leaves the call unchanged. Matching is exact and case-sensitive, and a
   * null token throws NullPointerException. Example: ("FROM", "EXT", "MISSED") gives inbound true,
   * internal false and phase PHASE_MISSED. m_onHold is not touched.
   */
  public void parseState(String inboundToken, String internalToken, String phaseToken) throws IOException {
    int phase;
    // The phase token is checked first, so if several tokens are invalid the message names the
    // phase token.
    if (phaseToken.equals("ATTEMPT")) {
      phase = PHASE_ATTEMPT;
    }
    else if (phaseToken.equals("MISSED")) {
      phase = PHASE_MISSED;
    }
    else if (phaseToken.equals("COMPLETED")) {
      phase = PHASE_COMPLETED;
    }
    else if (phaseToken.equals("FINISHED")) {
      phase = PHASE_FINISHED;
    }
    else {
      throw new IOException("Invalid ATTEMPT/MISSED/COMPLETED token: " + phaseToken);
    }

    boolean inbound;
    if (inboundToken.equals("FROM")) {
      inbound = true;
    }
    else if (inboundToken.equals("TO")) {
      inbound = false;
    }
    else {
      throw new IOException("Invalid FROM/TO token: " + inboundToken);
    }

    boolean internal;
    if (internalToken.equals("INT")) {
      internal = true;
    }
    else if (internalToken.equals("EXT")) {
      internal = false;
    }
    else {
      throw new IOException("Invalid INT/EXT token: " + internalToken);
    }

    m_phase = phase;
    m_inbound = inbound;
    m_internal = internal;
  }

  /**
   * This and the following call-control operations are no-ops in this class and never throw.
   */
  @Override
  public void answer() throws ProcessingException {
    // nop
  }

  @Override
  public void transfer(String newPhoneNo, boolean assisted) throws ProcessingException {
    // nop
  }

  @Override
  public void cancelTransfer() throws ProcessingException {
    // nop
  }

  @Override
  public void hold() throws ProcessingException {
    // nop
  }

  @Override
  public void unhold() throws ProcessingException {
    // nop
  }

  @Override
  public void hangup() throws ProcessingException {
    // nop
  }

  @Override
  public String toString() {
    // Example: provider p, id 7, line L1, completed, inbound, external, number 123 gives
    // "CTICall[provider=p id=7 lineId=L1 completed from external phoneNo=123]".
    StringBuffer buf = new StringBuffer(getClass().getSimpleName());
    buf.append("[");
    buf.append("provider=" + m_provider + " ");
    buf.append("id=" + m_id + " ");
    buf.append("lineId=" + m_lineId + " ");
    // A phase outside the four constants appends no word, which leaves two spaces before "from" or
    // "to".
    switch (m_phase) {
      case PHASE_ATTEMPT:
        buf.append("attempt");
        break;
      case PHASE_MISSED:
        buf.append("missed");
        break;
      case PHASE_COMPLETED:
        buf.append("completed");
        break;
      case PHASE_FINISHED:
        buf.append("finished");
        break;
      default:
        break;
    }
    buf.append((m_onHold ? " onHold" : ""));
    buf.append(" " + ((m_inbound) ? "from" : "to"));
    buf.append(" " + ((m_internal) ? "internal" : "external"));
    buf.append(" phoneNo=" + m_phoneNo);
    if (m_phoneTypeId != null) buf.append(", phoneTypeId=" + m_phoneTypeId);
    if (m_companyId != null) buf.append(", companyId=" + m_companyId);
    if (m_companyName != null) buf.append(", companyName=" + m_companyName);
    if (m_divisionId != null) buf.append(", divisionId=" + m_divisionId);
    if (m_divisionName != null) buf.append(", divisionName=" + m_divisionName);
    if (m_personId != null) buf.append(", personId=" + m_personId);
    if (m_personName != null) buf.append(", personName=" + m_personName);
    buf.append("]");
    return buf.toString();
  }

  @Override
  public int hashCode() {
    // XORs the hashes of the line id and the phone number after StringUtility.emptyIfNull. equals
    // requires both to match, so equal calls hash alike. setLineId and setPhoneNo change the hash,
    // so don't change them while the call is a key in a hash-based collection. If both values are
    // the same string, for example "12" and "12", the result is 0.
    int i = 0;
    i ^= StringUtility.emptyIfNull(getLineId()).hashCode();
    i ^= StringUtility.emptyIfNull(getPhoneNo()).hashCode();
    return i;
  }

  @Override
  public boolean isSameCall(ICTICall c) {
    // Only ids are compared, so the same call before and after a phase or hold change still counts
    // as the same call, while equals reports a difference.
    return CompareUtility.equals(getId(), c.getId());
  }

  @Override
  public boolean equals(Object o) {
    // Accepts any ICTICall and reads it through its getters, not its fields. Provider, phone type
    // and the company, division and person data are ignored. Id, hold, internal, direction, phase,
    // line id and phone number must all match.
    if (o instanceof ICTICall) {
      ICTICall a = this;
      ICTICall b = (ICTICall) o;
      if (CompareUtility.equals(a.getId(), b.getId())) {
        if (a.isOnHold() == b.isOnHold()) {
          if (a.isInternal() == b.isInternal()) {
            if (a.isInbound() == b.isInbound()) {
              if (a.getPhase() == b.getPhase()) {
                if (CompareUtility.equals(a.getLineId(), b.getLineId())) {
                  if (CompareUtility.equals(a.getPhoneNo(), b.getPhoneNo())) {
                    return true;
                  }
                }
              }
            }
          }
        }
      }
    }
    return false;
  }
} //end class
