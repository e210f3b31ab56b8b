/*
 * Runs SERVICES and BsiLogManager inside a started Equinox framework and reaches them only by
 * reflection, through classes loaded by the bundle. The classes this test names directly come from
 * the plain class path and are a different copy. One test registers a ProgressManagerService as an
 * OSGi service and checks that SERVICES returns it ahead of the extension-contributed instance; it
 * also logs a warning through the bundle's logger. The other test checks how the logger level
 * framework property is read.
 */
package com.drasavo.commons.service.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.drasavo.commons.logger.BsiLogManager;
import com.drasavo.commons.logger.IBsiLogger;
import com.drasavo.commons.service.IService;
import com.drasavo.commons.service.SERVICES;
import com.drasavo.commons.service.progress.IProgressManagerService;
import com.drasavo.commons.service.progress.internal.ProgressManagerService;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;

public class EquinoxServicesTest {

  @Test
  public void servicesAndLoggerInsideEquinox() throws Exception {
    HashMap<String, String> properties = new HashMap<String, String>();
    // The logger level is taken from this framework property, and getLevel must later report the
    // same number.
    properties.put("com.drasavo.commons.logger.level", "4");
    Bundle bundle = EquinoxLauncher.start(properties);
    Method getServices = bundle.loadClass(SERVICES.class.getName()).getMethod("getServices", Class.class);
    Class<?> progressService = bundle.loadClass(IProgressManagerService.class.getName());
    Object registered = bundle.loadClass(ProgressManagerService.class.getName()).getConstructor().newInstance();
    // Registered under the interface name as the bundle loads it, with no service properties.
    bundle.getBundleContext().registerService(progressService.getName(), registered, null);

    Object[] all = (Object[]) getServices.invoke(null, bundle.loadClass(IService.class.getName()));
    // Querying by IService yields a single object, the extension-provided ProgressManagerService.
    assertEquals(1, all.length);
    assertEquals(ProgressManagerService.class.getName(), all[0].getClass().getName());
    Object[] progress = (Object[]) getServices.invoke(null, progressService);
    assertEquals(2, progress.length);
    // The OSGi-registered service comes first and the extension instance second, the same object
    // that the IService query returned.
    assertSame(registered, progress[0]);
    assertSame(all[0], progress[1]);

    Object logger = bundle.loadClass(BsiLogManager.class.getName()).getMethod("getLogger", String.class).invoke(null, "equinox.test");
    assertEquals(4, logger.getClass().getMethod("getLevel").invoke(logger));
    // through the plug-in's ILog
    logger.getClass().getMethod("warn", String.class).invoke(logger, "logged in Equinox");
  }

  @Test
  public void nonNumericLevelKeepsTheDefault() throws Exception {
    HashMap<String, String> properties = new HashMap<String, String>();
    // A storage directory of its own, so this framework does not share the other test's directory.
    properties.put(Constants.FRAMEWORK_STORAGE, "target/equinox-level");
    properties.put("com.drasavo.commons.logger.level", "debug");
    Bundle bundle = EquinoxLauncher.start(properties);
    Object logger = bundle.loadClass(BsiLogManager.class.getName()).getMethod("getLogger", String.class).invoke(null, "equinox.level");
    // A level that is not a number leaves the WARN default in place.
    assertEquals(IBsiLogger.LEVEL_WARN, logger.getClass().getMethod("getLevel").invoke(logger));
  }
}
