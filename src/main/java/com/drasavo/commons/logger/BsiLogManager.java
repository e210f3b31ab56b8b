package com.drasavo.commons.logger;

import com.drasavo.commons.Activator;
import com.drasavo.commons.logger.internal.BsiLogger;
import com.drasavo.commons.logger.internal.eclipse.EclipseLogDelegateManager;
import com.drasavo.commons.logger.internal.jre.JreLogDelegateManager;
import com.drasavo.commons.logger.internal.log4j.Log4jLogDelegateManager;
import com.drasavo.commons.logger.internal.simple.SimpleLogDelegateManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The central access for all loggers. Active log4j using {@link Log4jLogDelegateManager} only if property
 * "com.drasavo.commons.logger.id" is set to "log4j". Use property "com.drasavo.commons.logger.level" of the bundle context
 * to configure the log level.
 */
public final class BsiLogManager {
  /**
   * Never null after static initialization, because of the Eclipse fallback below.
   */
  private static ILogDelegateManager s_instance;

  private static Object s_loggersLock = new Object();
  private static HashMap<String, BsiLogger> s_loggers;

  static {
    s_loggers = new HashMap<String, BsiLogger>();

    String id = null;
    String strLevel = null;

    // With an activator, both settings come from the bundle context; otherwise only the id is
    // configurable and the level is fixed at LEVEL_WARN.
    if (Activator.getDefault() != null) {
      id = Activator.getDefault().getBundle().getBundleContext().getProperty("com.drasavo.commons.logger.id");
      strLevel = Activator.getDefault().getBundle().getBundleContext().getProperty("com.drasavo.commons.logger.level");
    }
    else {
      id = System.getProperty("com.drasavo.commons.logger.id", "eclipse");
      strLevel = String.valueOf(IBsiLogger.LEVEL_WARN);
    }

    // A missing or empty id selects the Eclipse manager.
    if (id == null || id.length() == 0) {
      id = "eclipse";
    }

    int level = IBsiLogger.LEVEL_WARN;
    if (strLevel != null && strLevel.length() > 0) {
      try {
        level = Integer.parseInt(strLevel);
      }
      catch (NumberFormatException e) {
        // A non-numeric level keeps the default LEVEL_WARN.
      }
    }
    if (s_instance == null) {
      try {
        if ("simple".equalsIgnoreCase(id)) {
          s_instance = new SimpleLogDelegateManager(level);
        }
        else if ("log4j".equalsIgnoreCase(id)) {
          s_instance = new Log4jLogDelegateManager(level);
        }
        else if ("jre".equalsIgnoreCase(id)) {
          s_instance = new JreLogDelegateManager(level);
        }
        else if ("eclipse".equalsIgnoreCase(id)) {
          s_instance = new EclipseLogDelegateManager(level);
        }
      }
      catch (Throwable t) {
        // Creation failures are only printed; the fallback below still provides a manager.
        System.err.println("Failed creating logger '" + id + "': " + t);
      }
    }
    // Reached for an unknown id or a failed creation; the parsed level is kept.
    if (s_instance == null) {
      s_instance = new EclipseLogDelegateManager(level);
    }
  }

  private BsiLogManager() {
  }

  public static ILogDelegateManager getLogDelegateManager() {
    return s_instance;
  }

  /**
   * Swaps the manager and rebinds every cached BsiLogger, so existing references follow the
   * change. A logger whose rebinding fails keeps its old delegate and is not counted.
   */
  public static void setLogDelegateManager(ILogDelegateManager newLogManager) {
    if (newLogManager == null) {
      throw new IllegalArgumentException("newLogManager must not be null");
    }

    ILogDelegateManager oldManager = s_instance;
    int updateCount = 0;
    synchronized (s_loggersLock) {
      // Assigned under the lock so getLogger cannot create a logger from the old manager after the
      // loop has passed.
      s_instance = newLogManager;
      for (Map.Entry<String, BsiLogger> e : s_loggers.entrySet()) {
        try {
          String name = e.getKey();
          BsiLogger logger = e.getValue();
          logger.setLogDelegate(newLogManager.getLogger(name));
          updateCount++;
        }
        catch (Throwable t) {
          System.err.println("replacing log delegate of logger for '" + e.getKey() + "': " + t);
        }
      }
    }

    try {
      // Shut down only after rebinding, outside the lock.
      oldManager.shutdown();
    }
    catch (Throwable t) {
      System.err.println("shutdown on log delegate manager " + oldManager.getClass() + ": " + t);
    }

    System.out.println("Now using log delegate manager " + s_instance.getClass() + "\nUpdated " + updateCount + " instances of BsiLogger in use");
  }

  /**************************************************************************************************/

  /**
   * Returns the shared {@link BsiLogger} instance for the class, creating it on first use.
   */
  public static IBsiLogger getLogger(Class clazz) {
    // Uses the fully qualified name, so getLogger(Foo.class) and getLogger("pkg.Foo") return the
    // same instance.
    return getLogger(clazz.getName());
  }

  /**
   * Returns the shared {@link BsiLogger} instance for the name, creating it on first use.
   */
  public static IBsiLogger getLogger(String className) {
    BsiLogger logger;
    // The lock makes concurrent first calls for a name share one BsiLogger.
    synchronized (s_loggersLock) {
      logger = s_loggers.get(className);
      if (logger == null) {
        logger = new BsiLogger(s_instance.getLogger(className), className);
        s_loggers.put(className, logger);
      }
    }
    return logger;
  }

}
