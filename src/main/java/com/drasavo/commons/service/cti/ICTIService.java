package com.drasavo.commons.service.cti;

import com.drasavo.commons.exception.ProcessingException;
import com.drasavo.commons.service.IService;

/**
 * A CTI provider. CTIUtility.makeCall dials through the instance with the highest getCallIdScore;
 * a negative best score means nothing is dialled.
 */
public interface ICTIService extends IService {

  /**
   * @return friendly name of the service implementation
   */
  String getProviderID();

  /**
   * @return version string of the service implementation shown in the UI. return empty-string (never null) if no version
   *         information is supported.
   */
  String getProviderVersion();

  /**
   * Add a listener to receive call-state-changes. This listener will be removed within {@link #removeCallStateListener}.
   * 
   * @param listener
   */
  public void addCallStateListener(CallStateListener listener);

  /**
   * Removes a listener that receives call-state-changes.
   * 
   * @param listener
   */
  public void removeCallStateListener(CallStateListener listener);

  /**
   * Generate CallIdScore using the phoneNo
   * <p>
   * CallIdScore allows all cti-services to tune their abilities to perform a make-call based on any phone-No. If a service
   * had not connected to its platform a-priori, it should do so-on-the-fly when {@link #makeCall} is called.
   */
  int getCallIdScore(String phoneNo);

  /**
   * make-call using external-notation.
   * <p>
   * It is left to the service implementation to connect, if necessary and to do so seemless with out-going calls.
   */
  public void makeCall(String phoneNo) throws ProcessingException;

  /**
   * Forces all current call-states to be picked up again and fires corresponding callStateChanged events. This is a one-shot
   * command.
   */
  void repeatActiveCallStates();

  /**
   * AbstractCTIService delivers the event synchronously to each listener registered when this is
   * called.
   */
  void fireCallStateEvent(CallStateEvent cte);
}
