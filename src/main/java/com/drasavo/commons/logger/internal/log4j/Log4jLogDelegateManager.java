package com.drasavo.commons.logger.internal.log4j;

import com.drasavo.commons.logger.internal.AbstractLogDelegateManager;

import java.io.File;
import java.util.Enumeration;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Logs to the log4j Logger of the same name; the log file is that of the root logger's
 * FileAppender.
 */
public class Log4jLogDelegateManager extends AbstractLogDelegateManager {

  private static final Level[] LEVELS = new Level[]{Level.FATAL, Level.ERROR, Level.WARN, Level.INFO, Level.DEBUG};

  public Log4jLogDelegateManager(int level) {
    super(level);
  }

  @Override
  protected void emit(String name, Class fqcn, int level, String message, Throwable t) {
    // fqcn lets log4j report the caller of the logger, not the logger itself
    Logger.getLogger(name).log(fqcn.getName(), LEVELS[level], message, t);
  }

  private FileAppender getFileAppender() {
    Enumeration appenders = Logger.getRootLogger().getAllAppenders();
    while (appenders.hasMoreElements()) {
      Object appender = appenders.nextElement();
      if (appender instanceof FileAppender) {
        return (FileAppender) appender;
      }
    }
    return null;
  }

  @Override
  public File getLogFile() {
    FileAppender appender = getFileAppender();
    return appender != null && appender.getFile() != null ? new File(appender.getFile()) : null;
  }

  @Override
  public void closeLogFile() {
    FileAppender appender = getFileAppender();
    if (appender != null) {
      appender.close();
    }
  }
}
