package com.drasavo.commons.service;

import java.io.InputStream;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;

/**
 * Eclipse's extension registry without OSGi, set up once per JVM before SERVICES is first used,
 * with this bundle's plugin.xml and the tests' test-plugin.xml.
 */
public final class TestRegistry {
  private static boolean s_done;

  public static synchronized void init() throws Exception {
    if (!s_done) {
      Object token = new Object();
      IExtensionRegistry registry = RegistryFactory.createRegistry(null, token, null);
      RegistryFactory.setDefaultRegistryProvider(() -> registry);
      contribute(registry, token, "/plugin.xml", "com.drasavo.commons");
      contribute(registry, token, "/test-plugin.xml", "com.drasavo.commons.test");
      s_done = true;
    }
  }

  private static void contribute(IExtensionRegistry registry, Object token, String resource, String contributor) throws Exception {
    try (InputStream in = TestRegistry.class.getResourceAsStream(resource)) {
      registry.addContribution(in, ContributorFactorySimple.createContributor(contributor), false, resource, null, token);
    }
  }
}
