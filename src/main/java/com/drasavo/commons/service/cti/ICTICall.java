package com.drasavo.commons.service.cti;

import com.drasavo.commons.exception.ProcessingException;

import java.io.Serializable;

/**
 * A call reported by a CTI service. isSameCall matches by id only, while CTICall.equals also
 * compares state.
 */
public interface ICTICall extends Serializable {

  /**
   * dialling caused an error. out-going call anonymous.
   */
  public static final int PHASE_ATTEMPT = 0;
  /**
   * in-coming call anonymous.
   */
  public static final int PHASE_MISSED = 1;
  /**
   * in-coming and out-going with numbers
   */
  public static final int PHASE_COMPLETED = 2;
  /**
   * Parsed from the token FINISHED by CTICall.parseState. No isPhase helper covers it, so compare
   * getPhase() with this constant.
   */
  public static final int PHASE_FINISHED = 4;

  public boolean isInbound();

  /**
   * In CTICall, isOutbound and isExternal are the negations of isInbound and isInternal.
   */
  public boolean isOutbound();

  public boolean isInternal();

  public boolean isExternal();

  /**
   * Holds one of the PHASE_ constants; CTICall does not check values passed to setPhase.
   */
  public int getPhase();

  public boolean isPhaseAttempt();

  public boolean isPhaseCompleted();

  public boolean isPhaseMissed();

  public boolean isOnHold();

  public String getId();

  public String getLineId();

  /**
   * Checks if this is the same call as the given. Same calls have the same id.
   */
  public boolean isSameCall(ICTICall c);

  public String getPhoneNo();

  /**
   * The lookup fields below can be set after creation to enrich a call, and each may be null.
   */
  public Long getPhoneTypeId();

  public void setPhoneTypeId(Long phoneTypeId);

  public Long getCompanyId();

  public void setCompanyId(Long companyId);

  public String getCompanyName();

  public void setCompanyName(String companyName);

  public Long getDivisionId();

  public void setDivisionId(Long divisionId);

  public String getDivisionName();

  public void setDivisionName(String divisionName);

  public Long getPersonId();

  public void setPersonId(Long personId);

  public String getPersonName();

  public void setPersonName(String personName);

  /**
   * @return reference-key of the recognized cti-provider. (e.g. "siemens_connect_2008")
   */
  public String getProvider();

  /**
   * Accept an in-coming call.
   * <p>
   * Throws a {@link ProcessingException} if not implemented by the provider or in other severe cases.
   */
  public void answer() throws ProcessingException;

  /**
   * Put this call on hold.
   * <p>
   * Throws a {@link ProcessingException} if not implemented by the provider or in other severe cases.
   */
  public void hold() throws ProcessingException;

  /**
   * Take this call off hold
   * <p>
   * Throws a {@link ProcessingException} if not implemented by the provider or in other severe cases.
   */
  public void unhold() throws ProcessingException;

  /**
   * Transfer this call to another call. Call needs to be on hold befor this operation is started.
   * <p>
   * If assisted is true, the transfer will be started with displaying to the user. If assisted is true, the operation needs
   * to be confirmed, else the operation needs to be cancelled by code.
   * <p>
   * Throws a {@link ProcessingException} if not implemented by the provider or in other severe cases.
   */
  public void transfer(String newPhoneNo, boolean assisted) throws ProcessingException;

  /**
   * Cancels a transfer. Related to {@link #transfer(String, boolean)}.
   * <p>
   * Throws a {@link ProcessingException} if not implemented by the provider or in other severe cases.
   */
  public void cancelTransfer() throws ProcessingException;

  /**
   * Hangup this phone-call.
   * <p>
   * This cancels the call and as such is called in all cases. It accepts/declines/burdons any operation the service provides
   * (transfer, hold).
   * <p>
   * Throws a {@link ProcessingException} if not implemented by the provider or in other severe cases.
   */
  public void hangup() throws ProcessingException;
}
