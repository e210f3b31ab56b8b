package com.drasavo.commons.logger;

/**
 * <h3>BsiLogFactory</h3>
 * 
 * @deprecated Use {@link BsiLogManager} instead.
 */
@Deprecated
public class BsiLogFactory {

  /**
   * Singleton instance
   */
  private static BsiLogFactory instance = new BsiLogFactory();

  /**
   * Always the one instance created when the class loads.
   */
  public static BsiLogFactory getInstance() {
    return instance;
  }

  /**************************************************************************************************/

  /*
   * BsiLogFactory Creation
   */

  /**
   * Returns the logger for the given class, as provided by {@link BsiLogManager}.
   */
  public IBsiLogger getLogger(Class clazz) {
    // Both overloads delegate, so they return the same cached instances as BsiLogManager.
    return BsiLogManager.getLogger(clazz);
  }

  /**
   * Returns the logger for the given name, as provided by {@link BsiLogManager}.
   */
  public IBsiLogger getLogger(String className) {
    return BsiLogManager.getLogger(className);
  }

}
