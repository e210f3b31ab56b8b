/*
 * Exercises the logging facade against its four delegate managers. A system property set before
 * any logger is created selects the delegate by id, and an id that is not recognised leaves the
 * Eclipse delegate. Console output is captured by swapping System.err. Replacing the manager must
 * rebind loggers that were already handed out. The Simple, JRE and log4j managers are each checked
 * for level filtering and for the logger name they write under. For log4j the test also checks the
 * reported caller class and the log file taken from a FileAppender on the root logger.
 */
package com.drasavo.commons.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drasavo.commons.logger.internal.BsiLogger;
import com.drasavo.commons.logger.internal.eclipse.EclipseLogDelegateManager;
import com.drasavo.commons.logger.internal.jre.JreLogDelegateManager;
import com.drasavo.commons.logger.internal.log4j.Log4jLogDelegateManager;
import com.drasavo.commons.logger.internal.simple.SimpleLogDelegateManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.apache.log4j.FileAppender;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.BeforeClass;
import org.junit.Test;

public class BsiLogManagerTest {

  @BeforeClass
  public static void setUp() {
    // Set before the first getLogger so the id lookup sees it; this id selects none of the named
    // delegates.
    System.setProperty("com.drasavo.commons.logger.id", "unknown");
  }

  /**
   * Returns everything written to System.err while the logging runs; the original stream is
   * restored in finally even if the logging throws, so later tests keep their console.
   */
  private static String consoleOf(Runnable logging) {
    PrintStream err = System.err;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setErr(new PrintStream(buf, true));
    try {
      logging.run();
    }
    finally {
      System.setErr(err);
    }
    return buf.toString();
  }

  @Test
  public void unknownIdFallsBackToEclipseAndSwapRebinds() {
    IBsiLogger logger = BsiLogManager.getLogger(BsiLogManagerTest.class);
    assertTrue(BsiLogManager.getLogDelegateManager() instanceof EclipseLogDelegateManager);
    String out = consoleOf(() -> {
      logger.warn("plain warning");
      logger.debug("hidden");
    });
    // Debug is filtered at the default level, so the pattern accepts only the warning line: two
    // leading tokens, the level, the thread in brackets, the logger name, the message and trailing
    // whitespace.
    assertTrue(out, out.matches("\\S+ \\S+ WARN \\[main\\] " + BsiLogManagerTest.class.getName() + " plain warning\\s+"));

    BsiLogManager.setLogDelegateManager(new SimpleLogDelegateManager(IBsiLogger.LEVEL_DEBUG));
    // The logger obtained before the switch now reports the new manager's level, so instances
    // already handed out follow the swap instead of keeping the old delegate.
    assertEquals(IBsiLogger.LEVEL_DEBUG, logger.getLevel());
    out = consoleOf(() -> logger.debug("now shown", new IllegalStateException("cause")));
    assertTrue(out, out.contains(" DEBUG [main] " + BsiLogManagerTest.class.getName() + " now shown"));
    // The throwable is printed after the message line.
    assertTrue(out, out.contains("java.lang.IllegalStateException: cause"));
  }

  @Test
  public void simpleLevelsByPrefix() {
    SimpleLogDelegateManager manager = new SimpleLogDelegateManager(IBsiLogger.LEVEL_WARN);
    ILogDelegate a = manager.getLogger("a.One");
    ILogDelegate b = manager.getLogger("b.One");
    // The prefix level reaches a.One, which already exists, while b.One keeps its WARN default.
    // The new ERROR default then filters c.New's WARN, so only "a info" gets through.
    manager.setLevel("a.", IBsiLogger.LEVEL_INFO);
    manager.setDefaultLevel(IBsiLogger.LEVEL_ERROR);
    String out = consoleOf(() -> {
      a.log(BsiLogger.class, IBsiLogger.LEVEL_INFO, "a info", null);
      b.log(BsiLogger.class, IBsiLogger.LEVEL_INFO, "b info", null);
      manager.getLogger("c.New").log(BsiLogger.class, IBsiLogger.LEVEL_WARN, "c warn", null);
    });
    assertTrue(out, out.contains(" INFO [main] a.One a info"));
    // Exactly one output line proves that both other messages were dropped.
    assertEquals(1, out.split("\n").length);
    assertNull(manager.getLogFile());
  }

  @Test
  public void jreLogsToTheLoggerOfTheSameName() {
    ArrayList<LogRecord> records = new ArrayList<LogRecord>();
    // A handler on the java.util.logging logger of the same name collects whatever the delegate
    // publishes.
    Logger.getLogger("jre.One").addHandler(new Handler() {
      public void publish(LogRecord record) { records.add(record); }
      public void flush() { }
      public void close() { }
    });
    ILogDelegate delegate = new JreLogDelegateManager(IBsiLogger.LEVEL_WARN).getLogger("jre.One");
    delegate.log(BsiLogger.class, IBsiLogger.LEVEL_FATAL, "fatal", null);
    delegate.log(BsiLogger.class, IBsiLogger.LEVEL_INFO, "info", null);
    // FATAL arrives as Level.SEVERE, while INFO falls below the WARN threshold and is never
    // published, which leaves one record.
    assertEquals(1, records.size());
    assertEquals(Level.SEVERE, records.get(0).getLevel());
    assertEquals("fatal", records.get(0).getMessage());
  }

  @Test
  public void log4jReportsTheCallerAndItsFile() throws Exception {
    StringWriter out = new StringWriter();
    // %C prints the class that log4j takes as the caller; the assertion needs it to be this test,
    // not the BsiLogger wrapper in between.
    org.apache.log4j.Logger.getLogger("log4j.One").addAppender(new WriterAppender(new PatternLayout("%p %C %m%n"), out));
    Log4jLogDelegateManager manager = new Log4jLogDelegateManager(IBsiLogger.LEVEL_WARN);
    new BsiLogger(manager.getLogger("log4j.One"), "log4j.One").warn("warned");
    assertEquals("WARN " + BsiLogManagerTest.class.getName() + " warned\n", out.toString());

    assertNull(manager.getLogFile());
    File file = File.createTempFile("log4j", ".log");
    FileAppender appender = new FileAppender(new PatternLayout("%m%n"), file.getPath());
    org.apache.log4j.Logger.getRootLogger().addAppender(appender);
    // getLogFile finds the file of a FileAppender added to the root logger, and is null before one
    // is added.
    assertEquals(file, manager.getLogFile());
    manager.getLogger("log4j.Two").log(BsiLogger.class, IBsiLogger.LEVEL_ERROR, "before", null);
    manager.closeLogFile();
    manager.getLogger("log4j.Two").log(BsiLogger.class, IBsiLogger.LEVEL_ERROR, "after", null);
    // After closeLogFile the second error no longer reaches the file, so the file holds only
    // "before".
    assertEquals("before\n", new String(Files.readAllBytes(file.toPath())));
  }
}
