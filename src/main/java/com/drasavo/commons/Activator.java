package com.drasavo.commons;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of this bundle.
 */
public class Activator extends Plugin {

  private static Activator s_plugin;

  @Override
  public void start(BundleContext context) throws Exception {
    super.start(context);
    s_plugin = this;
  }

  @Override
  public void stop(BundleContext context) throws Exception {
    s_plugin = null;
    super.stop(context);
  }

  /**
   * @return the running instance, null where no OSGi framework started this bundle
   */
  public static Activator getDefault() {
    return s_plugin;
  }
}
