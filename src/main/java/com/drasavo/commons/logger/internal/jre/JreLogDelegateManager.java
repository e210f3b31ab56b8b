/*
 * Forwards each message that passes a delegate's level to the java.util.logging Logger with the
 * delegate's name.
 */
package com.drasavo.commons.logger.internal.jre;

import com.drasavo.commons.logger.internal.AbstractLogDelegateManager;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs to the java.util.logging Logger of the same name.
 */
public class JreLogDelegateManager extends AbstractLogDelegateManager {

  /**
   * Indexed by level 0 to 4: levels 0 and 1 both become SEVERE, and level 4 becomes FINE.
   */
  private static final Level[] LEVELS = new Level[]{Level.SEVERE, Level.SEVERE, Level.WARNING, Level.INFO, Level.FINE};

  public JreLogDelegateManager(int level) {
    super(level);
  }

  @Override
  protected void emit(String name, Class fqcn, int level, String message, Throwable t) {
    Logger.getLogger(name).log(LEVELS[level], message, t);
  }
}
