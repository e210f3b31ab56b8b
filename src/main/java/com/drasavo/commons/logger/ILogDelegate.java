/*
 * Receives every call BsiLogger forwards and holds the level it checks.
 */
package com.drasavo.commons.logger;

/**
 * <h3>LogDelegate</h3>
 */
public interface ILogDelegate {

  public int getLevel();

  public void setLevel(int level);

  public void log(Class fqcn, int level, String message, Throwable t);

}
