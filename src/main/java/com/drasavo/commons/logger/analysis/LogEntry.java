package com.drasavo.commons.logger.analysis;

import java.util.Date;

/**
 * Internal Datastructure of the log-Parser. Stores relevant log-information.
 */
public class LogEntry {

  /**
   * A seriousness of message (e.g. debug, info, warning, error)
   */
  public String severity;

  /**
   * The date when the log-message was created.
   */
  public Date date;

  /**
   * The thread-name where this message was created.
   */
  public String thread;

  /**
   * The source class and linenumber where the log message was created
   */
  public String source;

  /**
   * A formated Message of the logEntry
   */
  public String message;

  /**
   * An attachment to the logMessage (e.g. StackTrace)
   */
  public String attachment;

}
