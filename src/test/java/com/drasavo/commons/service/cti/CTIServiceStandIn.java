package com.drasavo.commons.service.cti;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in CTI provider for the tests: it drives no telephone system. It records the numbers it is
 * asked to dial and fires a CallStateEvent for each.
 */
public class CTIServiceStandIn extends AbstractCTIService {
  private int m_score;
  private ArrayList<String> m_dialed = new ArrayList<String>();

  public int getScore() {
    return m_score;
  }

  public void setScore(int score) {
    m_score = score;
  }

  public List<String> getDialed() {
    return m_dialed;
  }

  @Override
  public String getProviderID() {
    return "stand-in";
  }

  @Override
  public String getProviderVersion() {
    return "";
  }

  @Override
  public int getCallIdScore(String phoneNo) {
    return m_score;
  }

  @Override
  public void makeCall(String phoneNo) {
    m_dialed.add(phoneNo);
    fireCallStateEvent(new CallStateEvent(new CTICall(getProviderID(), "call" + m_dialed.size(), "line", phoneNo)));
  }

  @Override
  public void repeatActiveCallStates() {
    for (int i = 0; i < m_dialed.size(); i++) {
      fireCallStateEvent(new CallStateEvent(new CTICall(getProviderID(), "call" + (i + 1), "line", m_dialed.get(i)), true));
    }
  }
}
