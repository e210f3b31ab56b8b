/*
 * Maps a null String to the empty String and returns any other String unchanged.
 */
package com.drasavo.commons;

public final class StringUtility {

  private StringUtility() {
  }

  public static String emptyIfNull(String s) {
    if (s == null) {
      return "";
    }
    else {
      return s;
    }
  }
}
