package com.drasavo.commons.logger.internal;

import com.drasavo.commons.logger.ILogDelegate;
import com.drasavo.commons.logger.ILogDelegateManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one delegate a name with its own level; a delegate passes a message to
 * {@link #emit(String, Class, int, String, Throwable)} only when its level is at or below the
 * delegate's.
 */
public abstract class AbstractLogDelegateManager implements ILogDelegateManager {

  private int m_defaultLevel;
  private HashMap<String, P_LogDelegate> m_delegates = new HashMap<String, P_LogDelegate>();

  public AbstractLogDelegateManager(int level) {
    m_defaultLevel = level;
  }

  protected abstract void emit(String name, Class fqcn, int level, String message, Throwable t);

  @Override
  public synchronized ILogDelegate getLogger(String className) {
    P_LogDelegate delegate = m_delegates.get(className);
    if (delegate == null) {
      delegate = new P_LogDelegate(className);
      m_delegates.put(className, delegate);
    }
    return delegate;
  }

  @Override
  public int getDefaultLevel() {
    return m_defaultLevel;
  }

  /**
   * Applies to the loggers made after this call.
   */
  @Override
  public void setDefaultLevel(int level) {
    m_defaultLevel = level;
  }

  @Override
  public synchronized void setLevel(String prefix, int level) {
    for (Map.Entry<String, P_LogDelegate> e : m_delegates.entrySet()) {
      if (e.getKey().startsWith(prefix)) {
        e.getValue().setLevel(level);
      }
    }
  }

  @Override
  public File getLogFile() {
    return null;
  }

  @Override
  public void closeLogFile() {
    // nop
  }

  @Override
  public void shutdown() {
    // nop
  }

  private class P_LogDelegate implements ILogDelegate {
    private String m_name;
    private int m_level = m_defaultLevel;

    public P_LogDelegate(String name) {
      m_name = name;
    }

    @Override
    public int getLevel() {
      return m_level;
    }

    @Override
    public void setLevel(int level) {
      m_level = level;
    }

    @Override
    public void log(Class fqcn, int level, String message, Throwable t) {
      if (level <= m_level) {
        emit(m_name, fqcn, level, message, t);
      }
    }
  }
}
