/*
 * Creates per-name delegates and holds default and prefix levels and a log file; BsiLogManager
 * shuts down any manager it replaces.
 */
package com.drasavo.commons.logger;

import java.io.File;

public interface ILogDelegateManager {
  public ILogDelegate getLogger(String className);

  public int getDefaultLevel();

  public void setDefaultLevel(int level);

  public void setLevel(String prefix, int level);

  public File getLogFile();

  public void closeLogFile();

  /**
   * Stop functionality after use of instance
   */
  public void shutdown();
}
