package com.drasavo.commons.logger.internal.simple;

import com.drasavo.commons.logger.internal.AbstractLogDelegateManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes one line a message (time, level, thread, logger name, message) to the console, then the
 * stack trace.
 */
public class SimpleLogDelegateManager extends AbstractLogDelegateManager {

  private static final String[] LEVEL_NAMES = new String[]{"FATAL", "ERROR", "WARN", "INFO", "DEBUG"};

  public SimpleLogDelegateManager(int level) {
    super(level);
  }

  @Override
  protected void emit(String name, Class fqcn, int level, String message, Throwable t) {
    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
    System.err.println(time + " " + LEVEL_NAMES[level] + " [" + Thread.currentThread().getName() + "] " + name + " " + message);
    if (t != null) {
      t.printStackTrace();
    }
  }
}
