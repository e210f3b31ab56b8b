/*
 * Rejects a property whose name equals any of the given names, ignoring case, and accepts every
 * other property; a null or empty name array accepts all.
 */
package com.drasavo.commons.beans;

import java.beans.PropertyDescriptor;

public class ExclusionPropertyFilter implements IPropertyFilter {
  private String[] m_excludedNames;

  public ExclusionPropertyFilter(String... excludedNames) {
    m_excludedNames = excludedNames;
  }

  @Override
  public boolean accept(PropertyDescriptor descriptor) {
    String name = descriptor.getName();
    if (m_excludedNames != null) {
      for (String ex : m_excludedNames) {
        if (name.equalsIgnoreCase(ex)) {
          return false;
        }
      }
      return true;
    }
    else {
      return true;
    }
  }
}
