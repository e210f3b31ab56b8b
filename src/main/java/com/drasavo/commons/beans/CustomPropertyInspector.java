/*
 * Reads, copies and writes an object's bean properties whose type is primitive or Serializable, as
 * found by Introspector between the object's class and a stop class.
 * getSerializableCustomProperties selects the descriptors that copyCustomProperties and
 * getCustomProperties then read through their getters. copyCustomProperties writes each value to
 * the target's setter, which PropertyDescriptorEx finds by name. setCustomProperties takes a
 * name-to-value map, converts each value to the setter's parameter type with TypeCastUtility and
 * invokes the setter. Failures become ProcessingException, except in lenient mode, where
 * setCustomProperties logs them and goes on.
 */
package com.drasavo.commons.beans;

import com.drasavo.commons.TypeCastUtility;
import com.drasavo.commons.exception.ProcessingException;
import com.drasavo.commons.logger.BsiLogManager;
import com.drasavo.commons.logger.IBsiLogger;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The property inspector inspects a bean and gives access to its primitive and
 * serializable properties.
 */
public class CustomPropertyInspector {
  private static IBsiLogger logger = BsiLogManager.getLogger(CustomPropertyInspector.class);

  /**
   * Copies Custom properties
   */
  public void copyCustomProperties(Object from, Class<?> stopClazz, Object to, IPropertyFilter filter) throws ProcessingException {
    try {
      PropertyDescriptor[] props = getSerializableCustomProperties(from.getClass(), stopClazz, filter);
      for (int i = 0; i < props.length; i++) {
        PropertyDescriptor fromProp = props[i];
        // Any exception here or in the invocations below ends the whole copy, and properties
        // copied before it stay written.
        PropertyDescriptor toProp = new PropertyDescriptorEx(fromProp.getName(), to.getClass());
        Method readMethod = fromProp.getReadMethod();
        Method writeMethod = toProp.getWriteMethod();
        // Properties the source can only write, or the target cannot write, are skipped without
        // error.
        if (readMethod != null && writeMethod != null) {
          Object value = readMethod.invoke(from, null);
          // The value is passed unconverted, so a setter whose parameter type differs from the
          // getter's result makes invoke throw, and that is wrapped below.
          writeMethod.invoke(to, value);
        }
      }
    }
    catch (Exception e) {
      throw new ProcessingException("copy from " + from + " to " + to, e);
    }
  }

  /**
   * Reads custom properties into a map of property name to value
   */
  public Map<String, Object> getCustomProperties(Object from, Class<?> stopClazz, IPropertyFilter filter) throws ProcessingException {
    HashMap<String, Object> map = new HashMap<String, Object>();
    try {
      PropertyDescriptor[] props = getSerializableCustomProperties(from.getClass(), stopClazz, filter);
      for (int i = 0; i < props.length; i++) {
        PropertyDescriptor fromProp = props[i];
        Method readMethod = fromProp.getReadMethod();
        if (readMethod != null) {
          Object value = readMethod.invoke(from, null);
          // Write-only properties get no entry, while a getter returning null still adds its key
          // with a null value.
          map.put(fromProp.getName(), value);
        }
      }
      return map;
    }
    catch (Exception e) {
      throw new ProcessingException("object: " + from, e);
    }
  }

  /**
   * Writes custom properties to bean
   */
  public void setCustomProperties(Object to, Map<String, Object> map, boolean lenient) throws ProcessingException {
    Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry<String, Object> entry = it.next();
      String name = entry.getKey();
      Object value = entry.getValue();
      try {
        PropertyDescriptor desc = new PropertyDescriptorEx(name, to.getClass());
        Method writeMethod = desc.getWriteMethod();
        if (writeMethod != null) {
          // Entries with no setter on the target are skipped silently; others are converted to the
          // setter's first parameter type before the call.
          writeMethod.invoke(to, TypeCastUtility.castValue(value, writeMethod.getParameterTypes()[0]));
        }
      }
      catch (Exception e) {
        // In lenient mode a failing entry is logged and the loop goes on to the next; otherwise
        // the first failure stops it, and entries already set stay set.
        if (lenient) {
          logger.warn("property " + name + " with value " + value, e);
        }
        else {
          throw new ProcessingException("property " + name + " with value " + value, e);
        }
      }
    }
  }

  /**
   * Returns the accessible primitive or serializable properties of the class
   * that pass the filter
   */
  private PropertyDescriptor[] getSerializableCustomProperties(Class<?> clazz, Class<?> stopClazz, IPropertyFilter filter) throws IntrospectionException {
    // Properties declared by stopClazz and its superclasses are left out, so passing Object.class
    // drops the "class" property from getClass.
    BeanInfo info = Introspector.getBeanInfo(clazz, stopClazz);
    PropertyDescriptor[] a = info.getPropertyDescriptors();
    ArrayList<PropertyDescriptor> filteredProperties = new ArrayList<PropertyDescriptor>(a.length);
    for (int i = 0; i < a.length; i++) {
      PropertyDescriptor pd = a[i];
      //filter
      Class propertyType = pd.getPropertyType();
      // A property is kept only if all of these hold. Its type is known, which rules out
      // indexed-only properties whose type is null. It has at least one accessor. Its name does
      // not start with "configured". Its type is primitive or Serializable: a String property
      // passes, but one typed Object does not.
      if (
          propertyType != null
          && (pd.getReadMethod() != null || pd.getWriteMethod() != null)
          && !pd.getName().startsWith("configured")
          && (propertyType.isPrimitive() || Serializable.class.isAssignableFrom(propertyType))
          ) {
        // A null filter accepts every property that passed the checks above.
        if (filter == null || filter.accept(pd)) {
          filteredProperties.add(pd);
        }
      }
    }
    return filteredProperties.toArray(new PropertyDescriptor[0]);
  }
}
