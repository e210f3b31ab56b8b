package com.drasavo.commons.service.cti;

import com.drasavo.commons.exception.ProcessingException;
import com.drasavo.commons.logger.BsiLogManager;
import com.drasavo.commons.logger.IBsiLogger;
import com.drasavo.commons.service.SERVICES;

import java.util.TreeMap;

/**
 * Global helper-functions for all cti-services
 */
public class CTIUtility {

  private static IBsiLogger logger = BsiLogManager.getLogger(CTIUtility.class);

  /**
   * get all services, gather CallIdScores and call makeCall on service with highest callIdScore
   */
  public static void makeCall(String phoneNo) {
    ICTIService[] services = SERVICES.getServices(ICTIService.class);
    // A null number or no registered service makes this a no-op.
    if (phoneNo == null || services.length <= 0) {
      return;
    }

    TreeMap<Integer, ICTIService> sortMap = new TreeMap<Integer, ICTIService>();
    for (ICTIService s : services) {
      try {
        int callIdScore = s.getCallIdScore(phoneNo);
        // Keyed by score, so services with equal scores overwrite each other and the last one
        // queried wins.
        sortMap.put(callIdScore, s);
      }
      catch (Throwable t) {
        logger.error("on listener " + s.getClass().getName(), t);
      }
    }

    int bestKey = sortMap.isEmpty() ? -1 : sortMap.lastKey();
    // No score, or a negative top score, means no service claims the number, and nothing is dialled.
    if (bestKey >= 0) {
      try {
        ICTIService service = sortMap.get(bestKey);
        service.makeCall(phoneNo);
      }
      catch (ProcessingException e) {
        // A failed dial is logged as a warning, not rethrown.
        logger.warn(e);
      }
    }
  }

  /**
   * get all services and call repeatActiveCallStates on each
   */
  public static void repeatActiveCallStates() {
    ICTIService[] services = SERVICES.getServices(ICTIService.class);
    // Each service is handled separately; errors are logged and the loop continues. The listener
    // helpers below do the same.
    for (ICTIService s : services) {
      try {
        s.repeatActiveCallStates();
      }
      catch (Throwable t) {
        logger.error("on listener " + s.getClass().getName(), t);
      }
    }
  }

  /**
   * Helper method to refer to all cti-services
   */
  public static void addCallStateListener(CallStateListener listener) {
    for (ICTIService service : SERVICES.getServices(ICTIService.class)) {
      try {
        service.addCallStateListener(listener);
      }
      catch (Throwable t) {
        logger.error("on listener " + service.getClass().getName(), t);
      }
    }
  }

  /**
   * Helper method to refer to all cti-services
   */
  public static void removeCallStateListener(CallStateListener listener) {
    for (ICTIService service : SERVICES.getServices(ICTIService.class)) {
      try {
        service.removeCallStateListener(listener);
      }
      catch (Throwable t) {
        logger.error("on listener " + service.getClass().getName(), t);
      }
    }
  }
}
