/*
 * Builds the service instances contributed to the "services" extension point of
 * "com.drasavo.commons" in the Eclipse extension registry. getExtensions walks each extension and
 * each of its configuration elements, creates an instance of the class named by the "class"
 * attribute, and collects the instances in registry order. An element whose creation throws is
 * logged and skipped, so one bad contribution does not keep the others from loading.
 */
package com.drasavo.commons.service.internal;

import com.drasavo.commons.logger.BsiLogManager;
import com.drasavo.commons.logger.IBsiLogger;
import com.drasavo.commons.service.IService;

import java.util.ArrayList;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

/**
 * Loads and instantiates the services contributed to the "services" extension point of
 * "com.drasavo.commons".
 */
public class ServicesExtensionPoint {
  private static IBsiLogger logger = BsiLogManager.getLogger(ServicesExtensionPoint.class);

  /**
   * Private, so the class is used only through its static method.
   */
  private ServicesExtensionPoint() {
  }

  /**
   * @return all instances of IService from their registered extension point
   *         "com.drasavo.commons.services"
   */
  public static IService[] getExtensions() {
    ArrayList<IService> list = new ArrayList<IService>();
    IExtensionRegistry xreg = Platform.getExtensionRegistry();
    // With no registry, an error is logged and an empty array is returned rather than null.
    if (xreg != null) {
      IExtensionPoint xp = xreg.getExtensionPoint("com.drasavo.commons", "services");
      for (IExtension extension : xp.getExtensions()) {
        for (IConfigurationElement serviceElement : extension.getConfigurationElements()) {
          if (logger.isLogInfo()) {
            logger.info("found service: " + serviceElement.getAttribute("class"));
          }
          try {
            // A contributed class that does not implement IService fails this cast; catching
            // Throwable covers that and any exception or error raised while creating the instance,
            // leaving the element out of the result.
            IService service = (IService) serviceElement.createExecutableExtension("class");
            list.add(service);
          }
          catch (Throwable t) {
            logger.error("register service: " + serviceElement.getAttribute("class"), t);
          }
        }
      }
    }
    else {
      logger.error("ExtensionRegistry not available");
    }
    return list.toArray(new IService[0]);
  }
}
