package com.drasavo.commons;

public final class CompareUtility {

  private CompareUtility() {
  }

  /**
   * Null-safe equality: two nulls are equal, a null and a non-null are not.
   */
  public static boolean equals(Object a, Object b) {
    if (a == null) {
      return b == null;
    }
    else {
      return a.equals(b);
    }
  }
}
