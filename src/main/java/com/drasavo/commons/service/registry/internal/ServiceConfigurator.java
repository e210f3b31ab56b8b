package com.drasavo.commons.service.registry.internal;

import com.drasavo.commons.Activator;
import com.drasavo.commons.beans.BeanUtility;
import com.drasavo.commons.beans.PropertyUtility;
import com.drasavo.commons.logger.BsiLogManager;
import com.drasavo.commons.logger.IBsiLogger;
import com.drasavo.commons.service.IService;

import java.beans.PropertyDescriptor;

/**
 * Sets each writable property p of a service from the property "&lt;service class name&gt;#p" of
 * the bundle context while the bundle runs, of the system properties otherwise.
 */
public class ServiceConfigurator {
  private static IBsiLogger logger = BsiLogManager.getLogger(ServiceConfigurator.class);

  public void configure(IService service) {
    for (PropertyDescriptor d : PropertyUtility.getPropertyDescriptors(service)) {
      if (d.getWriteMethod() != null) {
        String key = service.getClass().getName() + "#" + d.getName();
        String value = getProperty(key);
        if (value != null) {
          try {
            BeanUtility.copyProperty(service, d.getName(), false, value);
          }
          catch (Exception e) {
            logger.error("configure " + key + "=" + value, e);
          }
        }
      }
    }
  }

  private static String getProperty(String key) {
    if (Activator.getDefault() != null) {
      return Activator.getDefault().getBundle().getBundleContext().getProperty(key);
    }
    return System.getProperty(key);
  }
}
