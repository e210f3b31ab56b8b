package com.drasavo.commons.beans;

import java.beans.PropertyDescriptor;

/**
 * Decides which introspected properties are kept; returning false hides the property.
 */
public interface IPropertyFilter {

  /**
   * return true if the property is accepted (visible)
   */
  boolean accept(PropertyDescriptor descriptor);

}
