/*
 * Sends each message that passes a delegate's level to the running bundle's log as a Status entry.
 * With no bundle running, it falls back to its superclass's console output, and the log file
 * lookup follows the same switch.
 */
package com.drasavo.commons.logger.internal.eclipse;

import com.drasavo.commons.Activator;
import com.drasavo.commons.logger.internal.simple.SimpleLogDelegateManager;

import java.io.File;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Logs to the plug-in's ILog while the bundle runs; without a running bundle it writes as
 * {@link SimpleLogDelegateManager} does.
 */
public class EclipseLogDelegateManager extends SimpleLogDelegateManager {

  /**
   * Indexed by level 0 to 4: levels 0 and 1 both become ERROR, and levels 3 and 4 both become
   * INFO.
   */
  private static final int[] SEVERITIES = new int[]{IStatus.ERROR, IStatus.ERROR, IStatus.WARNING, IStatus.INFO, IStatus.INFO};

  public EclipseLogDelegateManager(int level) {
    super(level);
  }

  @Override
  protected void emit(String name, Class fqcn, int level, String message, Throwable t) {
    // Read once, so the null check and the calls that follow use the same instance even if stop
    // clears it in between.
    Activator activator = Activator.getDefault();
    if (activator != null) {
      activator.getLog().log(new Status(SEVERITIES[level], activator.getBundle().getSymbolicName(), name + " " + message, t));
    }
    else {
      super.emit(name, fqcn, level, message, t);
    }
  }

  @Override
  public File getLogFile() {
    if (Activator.getDefault() != null) {
      return Platform.getLogFileLocation().toFile();
    }
    return null;
  }
}
