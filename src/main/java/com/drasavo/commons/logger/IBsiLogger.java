/*
 * Defines the logging API: numeric levels from 0 (fatal) to 4 (debug), level checks, and shortcut
 * methods for each severity that all lead to a log call.
 */
package com.drasavo.commons.logger;

/**
 * Produces messages for the logger
 */
public interface IBsiLogger {
  /**
   * Higher numbers are more verbose. BsiLogger's checks test getLevel() >= constant, so level 2
   * (warn) reports warn, error and fatal as enabled.
   */
  int LEVEL_FATAL = 0;
  int LEVEL_ERROR = 1;
  int LEVEL_WARN = 2;
  int LEVEL_INFO = 3;
  int LEVEL_DEBUG = 4;

  /**
   * @return the name this logger was created for
   */
  public String getLogClassName();

  /**
   * @return <code>LEVEL_FATAL | LEVEL_ERROR | LEVEL_WARN | LEVEL_INFO | LEVEL_DEBUG</code>
   */
  public int getLevel();

  /**
   * set the log level <code>LEVEL_FATAL | LEVEL_ERROR | LEVEL_WARN | LEVEL_INFO |
   * LEVEL_DEBUG</code>.
   */
  public void setLevel(int level);

  /**
   * fqcn is the class handed to the delegate with the message; BsiLogger's level-only overload
   * passes its own class here.
   */
  public void log(Class fqcn, int level, String message, Throwable t);

  /**************************************************************************************************/

  /*
   * handy functionality
   */

  public boolean isLogDebug();

  public boolean isLogInfo();

  public boolean isLogWarning();

  public boolean isLogError();

  public boolean isLogFatal();

  /**************************************************************************************************/

  /*
   * log library
   */

  public void debug(String message);

  public void debug(String message, Throwable t);

  public void debug(Throwable t);

  /**
   * In BsiLogger this logs at info level with both message and throwable null.
   */
  public void info();

  public void info(String message);

  public void info(String message, Throwable t);

  public void info(Throwable t);

  public void warn(String message);

  public void warn(Throwable t);

  public void warn(String message, Throwable t);

  public void error(String message);

  public void error(String message, Throwable t);

  public void error(Throwable t);

  public void fatal(String message);

  public void fatal(String message, Throwable t);

  public void fatal(Throwable t);

  /**************************************************************************************************/

  public void log(int level, String message, Throwable t);

}
