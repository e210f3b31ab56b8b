package com.drasavo.commons.beans.internal;

/**
 * Splits property expressions such as "a.b[2].c(key)": segments are separated by '.', a segment
 * may carry an index in [] or a key in (), and a key may itself contain dots.
 */
public final class DefaultResolver {

  private DefaultResolver() {
  }

  /**
   * @return true if the expression has more than one segment
   */
  public static boolean hasNested(String expression) {
    return remove(expression) != null;
  }

  /**
   * @return the first segment, with its index or key
   */
  public static String next(String expression) {
    char close = 0;
    for (int i = 0; i < expression.length(); i++) {
      char c = expression.charAt(i);
      if (close != 0) {
        if (c == close) {
          return expression.substring(0, i + 1);
        }
      }
      else if (c == '.') {
        return expression.substring(0, i);
      }
      else if (c == '[') {
        close = ']';
      }
      else if (c == '(') {
        close = ')';
      }
    }
    return expression;
  }

  /**
   * @return the expression without its first segment, or null if there is no other segment
   */
  public static String remove(String expression) {
    int start = next(expression).length();
    if (start < expression.length() && expression.charAt(start) == '.') {
      start++;
    }
    if (start >= expression.length()) {
      return null;
    }
    return expression.substring(start);
  }

  /**
   * @return the name of the first segment, without index or key
   */
  public static String getProperty(String expression) {
    String segment = next(expression);
    for (int i = 0; i < segment.length(); i++) {
      if (segment.charAt(i) == '[' || segment.charAt(i) == '(') {
        return segment.substring(0, i);
      }
    }
    return segment;
  }

  /**
   * @return the index of the first segment, or -1 if it has none
   */
  public static int getIndex(String expression) {
    String segment = next(expression);
    if (!segment.endsWith("]")) {
      return -1;
    }
    return Integer.parseInt(segment.substring(segment.indexOf('[') + 1, segment.length() - 1));
  }

  /**
   * @return the key of the first segment, or null if it has none
   */
  public static String getKey(String expression) {
    String segment = next(expression);
    if (!segment.endsWith(")")) {
      return null;
    }
    return segment.substring(segment.indexOf('(') + 1, segment.length() - 1);
  }
}
