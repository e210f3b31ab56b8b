package com.drasavo.commons.logger.analysis;

import java.util.List;

/**
 * A filter to analyse log-files.
 */
public interface ILogFilter {

  /** @return true if this line should be ignored, else false. */
  public boolean isIgnoredLine(String line);

  /** @return true if the line, divides between two LogEntries, else false. */
  public boolean isLogEntryStartLine(String line);

  /** Parses the lines and creates a {@link LogEntry}. */
  public LogEntry parse(List<String> logLines) throws Exception;

  /** filter the given {@link LogEntry} and @return a filtered entry or null. */
  public LogEntry filter(LogEntry entry) throws Exception;

  /** formats a logEntry context line */
  public String formatContext(LogEntry entry);

  /** Creates a formated Version out of the entry. */
  public String format(LogEntry entry);

}
