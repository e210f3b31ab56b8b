/*
 * Reads every META-INF/MANIFEST.MF the class loader can see and installs each one with a bundle
 * symbolic name into a fresh framework as a reference: location, so bundles are used in place. It
 * then starts them in discovery order. The caller's properties are copied and extended: a storage
 * directory is added if absent, and storage is wiped on first init, so a run does not see bundles
 * from an earlier one. The returned bundle's class loader lets callers reach library classes as
 * the framework loads them.
 */
package com.drasavo.commons.service.internal;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.Manifest;

import org.eclipse.osgi.launch.EquinoxFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

/**
 * Boots Equinox, installs the OSGi bundles of the class path (this bundle's target/classes as a
 * directory bundle), starts them and runs TestService.main through this bundle's class loader.
 */
public class EquinoxLauncher {

  /**
   * @return this bundle, started inside a new framework that has the given properties
   */
  public static Bundle start(Map<String, String> properties) throws Exception {
    // Copied so the caller's map is left unchanged.
    Map<String, String> config = new HashMap<String, String>(properties);
    config.putIfAbsent(Constants.FRAMEWORK_STORAGE, "target/equinox");
    // Always set: the storage area is cleaned on the framework's first init.
    config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
    Framework framework = new EquinoxFactory().newFramework(config);
    framework.start();
    BundleContext context = framework.getBundleContext();
    ArrayList<Bundle> bundles = new ArrayList<Bundle>();
    Enumeration<URL> manifests = EquinoxLauncher.class.getClassLoader().getResources("META-INF/MANIFEST.MF");
    while (manifests.hasMoreElements()) {
      String url = manifests.nextElement().toString();
      try (InputStream in = new URL(url).openStream()) {
        String name = new Manifest(in).getMainAttributes().getValue(Constants.BUNDLE_SYMBOLICNAME);
        // Skips manifests without a symbolic name and the framework's own bundle, whose header
        // starts with its name followed by directives.
        if (name != null && !name.startsWith("org.eclipse.osgi;")) {
          // Strips the manifest path, leaving the URL of the bundle root.
          String location = url.substring(0, url.length() - "META-INF/MANIFEST.MF".length());
          if (location.startsWith("jar:")) {
            // A jar URL such as jar:file:/x.jar!/ becomes file:/x.jar.
            location = location.substring("jar:".length(), location.length() - "!/".length());
          }
          // reference: makes Equinox use the jar or directory where it lies rather than copying it
          // into storage.
          bundles.add(context.installBundle("reference:" + location));
        }
      }
    }
    Bundle self = null;
    for (Bundle bundle : bundles) {
      // Bundles start only after all are installed, so imports between them can resolve.
      bundle.start();
      if ("com.drasavo.commons".equals(bundle.getSymbolicName())) {
        self = bundle;
      }
    }
    // Null if no installed bundle carries the library's symbolic name.
    return self;
  }

  public static void main(String[] args) throws Exception {
    Bundle bundle = start(new HashMap<String, String>());
    // Runs the bundle's own copy of TestService rather than the class-path copy this class sees.
    // args is cast to Object so that it is passed as the single String[] parameter instead of
    // being spread as varargs.
    bundle.loadClass(TestService.class.getName()).getMethod("main", String[].class).invoke(null, (Object) args);
  }
}
