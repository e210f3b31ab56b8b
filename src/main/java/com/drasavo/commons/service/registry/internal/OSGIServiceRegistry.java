/*
 * Lists the services of an interface from two sources in order: first OSGi registry entries under
 * the interface name, but only while the bundle runs, then contributed extension instances. The
 * extension instances are loaded and configured on the first call and then cached. getService
 * takes the head of that list, so an OSGi-registered service comes before a contributed one.
 */
package com.drasavo.commons.service.registry.internal;

import com.drasavo.commons.Activator;
import com.drasavo.commons.logger.BsiLogManager;
import com.drasavo.commons.logger.IBsiLogger;
import com.drasavo.commons.service.IService;
import com.drasavo.commons.service.internal.ServicesExtensionPoint;
import com.drasavo.commons.service.registry.IServiceRegistry;

import java.lang.reflect.Array;
import java.util.ArrayList;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

/**
 * Services registered in the OSGi service registry under the interface's name (while the bundle
 * runs), then those contributed to the extension point. The contributed services are created and
 * configured once, and the same instances are handed out every time after.
 */
public class OSGIServiceRegistry implements IServiceRegistry {
  private static IBsiLogger logger = BsiLogManager.getLogger(OSGIServiceRegistry.class);

  private ServiceConfigurator m_configurator;
  private IService[] m_extensions;

  public OSGIServiceRegistry(ServiceConfigurator configurator) {
    m_configurator = configurator;
  }

  @Override
  public <T extends IService> T getService(Class<T> serviceInterfaceClass) {
    // When no service is found, the result is null rather than an exception.
    T[] services = getServices(serviceInterfaceClass);
    return services.length > 0 ? services[0] : null;
  }

  @Override
  public <T extends IService> T[] getServices(Class<T> serviceInterfaceClass) {
    ArrayList<T> list = new ArrayList<T>();
    // Outside a running bundle, the registry lookup is skipped and only contributed services are
    // returned.
    if (Activator.getDefault() != null) {
      BundleContext context = Activator.getDefault().getBundle().getBundleContext();
      try {
        // A null filter selects every reference registered under the name. The framework returns
        // null, not an empty array, when there are none, which is why the next check is needed.
        ServiceReference<?>[] refs = context.getServiceReferences(serviceInterfaceClass.getName(), null);
        if (refs != null) {
          for (ServiceReference<?> ref : refs) {
            Object service = context.getService(ref);
            // Drops a null from getService, for example when a service was unregistered meanwhile,
            // and any object that is not of the interface.
            if (serviceInterfaceClass.isInstance(service)) {
              list.add(serviceInterfaceClass.cast(service));
            }
          }
        }
      }
      catch (InvalidSyntaxException e) {
        logger.error("OSGi services of " + serviceInterfaceClass.getName(), e);
      }
    }
    for (IService service : getExtensions()) {
      if (serviceInterfaceClass.isInstance(service)) {
        list.add(serviceInterfaceClass.cast(service));
      }
    }
    // The array is created with the interface as its component type, so the unchecked cast to T[]
    // holds at runtime.
    return list.toArray((T[]) Array.newInstance(serviceInterfaceClass, list.size()));
  }

  /**
   * Synchronized so that concurrent first calls load and configure the extensions only once, and
   * every caller gets the same instances.
   */
  private synchronized IService[] getExtensions() {
    if (m_extensions == null) {
      m_extensions = ServicesExtensionPoint.getExtensions();
      for (IService service : m_extensions) {
        m_configurator.configure(service);
      }
    }
    return m_extensions;
  }
}
