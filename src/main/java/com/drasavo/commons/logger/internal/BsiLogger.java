/*
 * Wraps a replaceable ILogDelegate under a fixed name. Level queries and all log calls go to
 * whichever delegate is current, so BsiLogManager can swap back ends through setLogDelegate while
 * callers keep the same instance. Every severity shortcut ends in log(int, String, Throwable),
 * which passes this class as fqcn.
 */
package com.drasavo.commons.logger.internal;

import com.drasavo.commons.logger.IBsiLogger;
import com.drasavo.commons.logger.ILogDelegate;

/**
 * <h3>BsiLogger</h3>
 */
public class BsiLogger implements IBsiLogger {

  private ILogDelegate m_logDelegate;
  private String m_className;

  public BsiLogger(ILogDelegate logDelegate, String className) {
    m_logDelegate = logDelegate;
    m_className = className;
  }

  @Override
  public String getLogClassName() {
    return m_className;
  }

  public ILogDelegate getLogDelegate() {
    return m_logDelegate;
  }

  /**
   * Rejects null. BsiLogManager calls this on each cached logger when a new manager is installed.
   */
  public void setLogDelegate(ILogDelegate delegate) {
    if (delegate == null) {
      throw new IllegalArgumentException("delegate must not be null");
    }
    m_logDelegate = delegate;
  }

  @Override
  public int getLevel() {
    return m_logDelegate.getLevel();
  }

  @Override
  public void setLevel(int level) {
    m_logDelegate.setLevel(level);
  }

  @Override
  public void log(Class fqcn, int level, String message, Throwable t) {
    m_logDelegate.log(fqcn, level, message, t);
  }

  @Override
  public boolean isLogDebug() {
    // Reads the delegate's level on every call, so level changes show at once; for example, level
    // 3 (info) gives false here but true for isLogInfo and every lower check.
    return (getLevel() >= LEVEL_DEBUG);
  }

  @Override
  public boolean isLogInfo() {
    return (getLevel() >= LEVEL_INFO);
  }

  @Override
  public boolean isLogWarning() {
    return (getLevel() >= LEVEL_WARN);
  }

  @Override
  public boolean isLogError() {
    return (getLevel() >= LEVEL_ERROR);
  }

  @Override
  public boolean isLogFatal() {
    // LEVEL_FATAL is 0, so this is true for any non-negative level.
    return (getLevel() >= LEVEL_FATAL);
  }

  // log library
  @Override
  public void debug(String message) {
    log(LEVEL_DEBUG, message, null);
  }

  @Override
  public void debug(String message, Throwable t) {
    log(LEVEL_DEBUG, message, t);
  }

  @Override
  public void debug(Throwable t) {
    log(LEVEL_DEBUG, null, t);
  }

  @Override
  public void info() {
    log(LEVEL_INFO, null, null);
  }

  @Override
  public void info(String message) {
    log(LEVEL_INFO, message, null);
  }

  @Override
  public void info(String message, Throwable t) {
    log(LEVEL_INFO, message, t);
  }

  @Override
  public void info(Throwable t) {
    log(LEVEL_INFO, null, t);
  }

  @Override
  public void warn(String message) {
    log(LEVEL_WARN, message, null);
  }

  @Override
  public void warn(Throwable t) {
    log(LEVEL_WARN, null, t);
  }

  @Override
  public void warn(String message, Throwable t) {
    log(LEVEL_WARN, message, t);
  }

  @Override
  public void error(String message) {
    log(LEVEL_ERROR, message, null);
  }

  @Override
  public void error(String message, Throwable t) {
    log(LEVEL_ERROR, message, t);
  }

  @Override
  public void error(Throwable t) {
    log(LEVEL_ERROR, null, t);
  }

  @Override
  public void fatal(String message) {
    // The fatal overloads route through fatal(String, Throwable) instead of going straight to log;
    // the outcome is the same.
    fatal(message, null);
  }

  @Override
  public void fatal(Throwable t) {
    fatal(null, t);
  }

  @Override
  public void fatal(String message, Throwable t) {
    log(LEVEL_FATAL, message, t);
  }

  @Override
  public void log(int level, String message, Throwable t) {
    // getClass() is passed as fqcn, so a subclass passes its own class.
    log(getClass(), level, message, t);
  }

}
