/*
 * Tests CTIUtility's routing over the ICTIService providers that TestRegistry contributes, plus
 * CTICall's state parsing, equality and text form. Both providers are CTIServiceStandIn instances
 * whose score comes from a system property set before the registry is built. Raising one
 * provider's score makes makeCall go to that provider alone, and listeners added through
 * CTIUtility receive the events that provider fires.
 */
package com.drasavo.commons.service.cti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drasavo.commons.service.SERVICES;
import com.drasavo.commons.service.TestRegistry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class CTIUtilityTest {

  @BeforeClass
  public static void setUp() throws Exception {
    // Read under the provider class name plus "#score", which gives both providers the score 3.
    System.setProperty(CTIServiceStandIn.class.getName() + "#score", "3");
    TestRegistry.init();
  }

  @Test
  public void makeCallThroughBestScoreReachesListeners() {
    ICTIService[] services = SERVICES.getServices(ICTIService.class);
    // Two providers are expected in a stable order, since low and best are told apart only by
    // index.
    assertEquals(2, services.length);
    CTIServiceStandIn low = (CTIServiceStandIn) services[0];
    CTIServiceStandIn best = (CTIServiceStandIn) services[1];
    // configured from the system property, on the instances that SERVICES hands out every time
    assertEquals(3, low.getScore());
    assertTrue(Arrays.asList(SERVICES.getServices(ICTIService.class)).contains(best));
    // 5 beats low's 3, so the call below goes to best alone.
    best.setScore(5);
    ArrayList<CallStateEvent> events = new ArrayList<CallStateEvent>();
    CallStateListener listener = events::add;
    CTIUtility.addCallStateListener(listener);

    CTIUtility.makeCall("0441234");
    // A null number dials nothing and fires no event, as the counts below show.
    CTIUtility.makeCall(null);
    assertEquals(Arrays.asList("0441234"), best.getDialed());
    assertTrue(low.getDialed().isEmpty());
    assertEquals(1, events.size());
    assertEquals("0441234", events.get(0).getCall().getPhoneNo());

    // One repeated event is fired per dialed call, and only best has dialed, so one event is
    // added.
    CTIUtility.repeatActiveCallStates();
    assertEquals(2, events.size());
    assertTrue(events.get(1).isRepeated());

    CTIUtility.removeCallStateListener(listener);
    // With every score negative no provider takes the call, and the removed listener hears nothing
    // more.
    best.setScore(-1);
    low.setScore(-2);
    CTIUtility.makeCall("0449999");
    assertEquals(1, best.getDialed().size());
    assertTrue(low.getDialed().isEmpty());
    assertEquals(2, events.size());
  }

  @Test
  public void parseStateRejectsBadTokensAndKeepsTheCall() throws IOException {
    CTICall call = new CTICall("p", "1", "line", "044");
    // The three tokens give direction, reach and phase: inbound, external, missed.
    call.parseState("FROM", "EXT", "MISSED");
    assertTrue(call.isInbound() && call.isExternal() && call.isPhaseMissed());
    // Each triple has one invalid token, in the last, first or middle place.
    String[][] bad = {{"FROM", "EXT", "LOST"}, {"AT", "EXT", "ATTEMPT"}, {"TO", "OUT", "ATTEMPT"}};
    for (String[] tokens : bad) {
      try {
        call.parseState(tokens[0], tokens[1], tokens[2]);
        fail("accepted " + Arrays.toString(tokens));
      }
      catch (IOException e) {
        // A rejected parse leaves the earlier direction, reach and phase untouched.
        assertTrue(call.isInbound() && call.isExternal() && call.isPhaseMissed());
      }
    }
  }

  @Test
  public void equalityAndToString() {
    CTICall a = new CTICall("p", "1", "line", "044");
    CTICall b = new CTICall("other", "1", "line", "044");
    // Equality ignores the provider: calls that differ only in provider are equal and hash alike.
    assertEquals(a, b);
    assertEquals(a.hashCode(), b.hashCode());
    b.setOnHold(true);
    // The hold flag takes part in equality but not in isSameCall, which a null call id does fail.
    assertNotEquals(a, b);
    assertTrue(a.isSameCall(b));
    assertFalse(a.isSameCall(new CTICall("p", null, "line", "044")));
    // null and empty line and phone give the same hash.
    assertEquals(new CTICall("p", null, null, null).hashCode(), new CTICall("q", null, "", "").hashCode());
    b.setCompanyId(7L);
    // Set state flags appear as words, and companyId follows after a comma.
    assertEquals("CTICall[provider=other id=1 lineId=line completed onHold to external phoneNo=044, companyId=7]", b.toString());
  }
}
