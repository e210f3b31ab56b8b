package com.drasavo.commons;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-thread context, keyed by class. A dispatcher thread restores the context of the thread that
 * created it, and a backup hands it on.
 */
public final class ThreadContext {

  private static final ThreadLocal<Map<Class, Object>> s_context = ThreadLocal.withInitial(HashMap::new);

  private ThreadContext() {
  }

  /**
   * @return a copy of the current thread's context
   */
  public static Map<Class, Object> backup() {
    return new HashMap<Class, Object>(s_context.get());
  }

  /**
   * Makes the map the current thread's context.
   */
  public static void restore(Map<Class, Object> map) {
    s_context.set(new HashMap<Class, Object>(map));
  }
}
