package com.drasavo.commons.service.registry;

import com.drasavo.commons.service.IService;

/**
 * Finds the services that implement a service interface.
 */
public interface IServiceRegistry {

  /**
   * @return the first service of the type, or null if there is none
   */
  <T extends IService> T getService(Class<T> serviceInterfaceClass);

  /**
   * @return every service of the type, an empty array if there is none
   */
  <T extends IService> T[] getServices(Class<T> serviceInterfaceClass);
}
