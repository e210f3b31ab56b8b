package com.drasavo.commons.service;

import com.drasavo.commons.logger.BsiLogManager;
import com.drasavo.commons.logger.IBsiLogger;
import com.drasavo.commons.service.registry.IServiceRegistry;
import com.drasavo.commons.service.registry.internal.OSGIServiceRegistry;
import com.drasavo.commons.service.registry.internal.ServiceConfigurator;

/**
 * Global singleton access to all services
 */
public final class SERVICES {

  private static IBsiLogger logger = BsiLogManager.getLogger(SERVICES.class);

  private SERVICES() {
  }

  /**
   * Created once when the class loads; every lookup goes through this registry.
   */
  private static IServiceRegistry s_reg = new OSGIServiceRegistry(new ServiceConfigurator());

  private static IServiceRegistry getServiceRegistry() {
    return s_reg;
  }

  /**
   * @return Returns an instance of the requested component or plugin service or null
   */
  public static <T extends IService> T getService(Class<T> serviceInterfaceClass) {
    // Returns null instead of throwing when no registry is set, so callers must handle null.
    IServiceRegistry reg = getServiceRegistry();
    if (reg != null) {
      return reg.getService(serviceInterfaceClass);
    }
    return null;
  }

  /**
   * @return Returns all services that are related to the given service-Interface-class.
   */
  public static <T extends IService> T[] getServices(Class<T> serviceInterfaceClass) {
    // With no registry set this returns null, not an empty array.
    IServiceRegistry reg = getServiceRegistry();
    if (reg != null) {
      return reg.getServices(serviceInterfaceClass);
    }
    return null;
  }
}
