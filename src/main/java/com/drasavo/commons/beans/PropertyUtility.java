package com.drasavo.commons.beans;

import com.drasavo.commons.beans.internal.DefaultResolver;
import com.drasavo.commons.beans.internal.NestedNullException;
import com.drasavo.commons.holders.IHolder;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * Reflective property access for {@link BeanUtility}. A name finds the property of the same name
 * or, with suffixes, one whose name differs only by one of the suffixes, case aside: with
 * {@link BeanUtility#COMMON_SUFFIXES} "companyNr" finds companyUid, companyNr or company.
 */
public final class PropertyUtility {

  private PropertyUtility() {
  }

  public static PropertyDescriptor[] getPropertyDescriptors(Object bean) {
    try {
      return Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
    }
    catch (IntrospectionException e) {
      throw new IllegalArgumentException("introspecting " + bean.getClass().getName(), e);
    }
  }

  /**
   * @return the descriptor of the property that the name (which may carry an index or key) finds,
   *         or null if there is none
   */
  public static PropertyDescriptor getPropertyDescriptor(Object bean, String name, String... propertySuffixes) throws NoSuchMethodException {
    if (bean == null) {
      throw new NestedNullException("null bean for property '" + name + "'");
    }
    String propName = DefaultResolver.getProperty(name);
    PropertyDescriptor[] descriptors = getPropertyDescriptors(bean);
    for (PropertyDescriptor d : descriptors) {
      if (d.getName().equals(propName)) {
        return d;
      }
    }
    if (propertySuffixes.length > 0) {
      String base = removeSuffix(propName, propertySuffixes);
      for (PropertyDescriptor d : descriptors) {
        if (base.equals(removeSuffix(d.getName(), propertySuffixes))) {
          return d;
        }
      }
    }
    return null;
  }

  private static String removeSuffix(String name, String... propertySuffixes) {
    String s = name.toLowerCase();
    for (String suffix : propertySuffixes) {
      if (s.length() > suffix.length() && s.endsWith(suffix)) {
        return s.substring(0, s.length() - suffix.length());
      }
    }
    return s;
  }

  /**
   * Resolves a nested name down to the descriptor of its last segment; null where a step is
   * missing or null.
   */
  private static PropertyDescriptor resolve(Object bean, String name, String... propertySuffixes) {
    try {
      while (DefaultResolver.hasNested(name)) {
        bean = getProperty(bean, DefaultResolver.next(name), propertySuffixes);
        name = DefaultResolver.remove(name);
      }
      return getPropertyDescriptor(bean, name, propertySuffixes);
    }
    catch (Exception e) {
      return null;
    }
  }

  public static boolean isReadable(Object bean, String name, String... propertySuffixes) {
    PropertyDescriptor d = resolve(bean, name, propertySuffixes);
    return d != null && d.getReadMethod() != null;
  }

  /**
   * An indexed or mapped name, or a holder property, is written through its getter.
   */
  public static boolean isWriteable(Object bean, String name, String... propertySuffixes) {
    PropertyDescriptor d = resolve(bean, name, propertySuffixes);
    if (d == null) {
      return false;
    }
    if (d.getWriteMethod() != null) {
      return true;
    }
    return d.getReadMethod() != null
        && (name.endsWith("]") || name.endsWith(")") || IHolder.class.isAssignableFrom(d.getPropertyType()));
  }

  private static Method getReadMethod(Object bean, String name, String... propertySuffixes) throws NoSuchMethodException {
    PropertyDescriptor d = getPropertyDescriptor(bean, name, propertySuffixes);
    if (d == null || d.getReadMethod() == null) {
      throw new NoSuchMethodException("no getter for '" + name + "' on " + bean.getClass().getName());
    }
    return d.getReadMethod();
  }

  public static Object getSimpleProperty(Object bean, String name, String... propertySuffixes) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
    return getReadMethod(bean, name, propertySuffixes).invoke(bean);
  }

  /**
   * @return the value of one segment of a nested name; the segment may carry an index or key
   */
  public static Object getProperty(Object bean, String name, String... propertySuffixes) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
    Object value = getSimpleProperty(bean, name, propertySuffixes);
    int index = DefaultResolver.getIndex(name);
    String key = DefaultResolver.getKey(name);
    if (index >= 0) {
      return value instanceof List ? ((List) value).get(index) : Array.get(value, index);
    }
    else if (key != null) {
      return ((Map) value).get(key);
    }
    return value;
  }

  /**
   * A holder property gets the value put into the holder that its getter returns.
   */
  public static void setSimpleProperty(Object bean, String name, Object value, String... propertySuffixes) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
    PropertyDescriptor d = getPropertyDescriptor(bean, name, propertySuffixes);
    if (d != null && d.getReadMethod() != null && IHolder.class.isAssignableFrom(d.getPropertyType()) && !(value instanceof IHolder)) {
      ((IHolder) d.getReadMethod().invoke(bean)).setValue(value);
    }
    else if (d != null && d.getWriteMethod() != null) {
      d.getWriteMethod().invoke(bean, value);
    }
    else {
      throw new NoSuchMethodException("no setter for '" + name + "' on " + bean.getClass().getName());
    }
  }

  /**
   * Sets the element at the index of an array or List property.
   */
  public static void setIndexedProperty(Object bean, String name, int index, Object value, String... propertySuffixes) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
    Object array = getSimpleProperty(bean, name, propertySuffixes);
    if (array instanceof List) {
      ((List) array).set(index, value);
    }
    else {
      Array.set(array, index, value);
    }
  }

  /**
   * Puts the value under the key of a Map property.
   */
  public static void setMappedProperty(Object bean, String name, String key, Object value, String... propertySuffixes) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
    ((Map) getSimpleProperty(bean, name, propertySuffixes)).put(key, value);
  }
}
