package com.drasavo.commons.beans;

import com.drasavo.commons.TypeCastUtility;
import com.drasavo.commons.beans.internal.DefaultResolver;
import com.drasavo.commons.beans.internal.NestedNullException;
import com.drasavo.commons.exception.ProcessingException;
import com.drasavo.commons.holders.IHolder;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

/**
 * The BeanUtility inspects and plays with beans, providing various utilities
 * such as {@link #dumpBean(Object)} that prints content to a String.
 */
public final class BeanUtility {

  private BeanUtility() {
  }

  /**
   * Passed as the suffix list whenever useCommonSuffixes is true. This public array is shared by
   * every such call.
   */
  public static final String[] COMMON_SUFFIXES = new String[]{"uid", "nr", "no", "property", "field"};
  /**
   * Looked up once when the class loads. If the lookup fails this stays null and initCause always
   * returns false.
   */
  private static final Method INIT_CAUSE_METHOD = getInitCauseMethod();

  /**
   * Defaults: common suffixes are used and null values are copied.
   */
  public static void copyProperties(Object dest, Object orig) throws ProcessingException {
    copyProperties(dest, orig, true);
  }

  public static void copyProperties(Object dest, Object orig, boolean useCommonSuffixes) throws ProcessingException {
    copyProperties(dest, orig, useCommonSuffixes, false);
  }

  public static void copyProperties(Object dest, Object orig, boolean useCommonSuffixes, boolean ignoreNullValues) throws ProcessingException {
    if (useCommonSuffixes) {
      copyProperties(dest, orig, ignoreNullValues, COMMON_SUFFIXES);
    }
    else {
      // An empty array passes no suffixes at all.
      copyProperties(dest, orig, ignoreNullValues, new String[0]);
    }
  }

  public static void copyProperties(Object dest, Object orig, String... propertySuffixes) throws ProcessingException {
    copyProperties(dest, orig, false, propertySuffixes);
  }

  /**
   * Map keys must be Strings, or a ClassCastException is thrown. ignoreNullValues applies to map
   * and bean origins alike.
   */
  public static void copyProperties(Object dest, Object orig, boolean ignoreNullValues, String... propertySuffixes) throws ProcessingException {
    // Validate existence of the specified beans
    if (dest == null) {
      throw new IllegalArgumentException("No destination bean specified");
    }
    if (orig == null) {
      throw new IllegalArgumentException("No origin bean specified");
    }

    try {
      // Copy the properties, converting as necessary
      if (orig instanceof Map) {
        Iterator names = ((Map) orig).keySet().iterator();
        while (names.hasNext()) {
          String name = (String) names.next();
          if (PropertyUtility.isWriteable(dest, name, propertySuffixes)) {
            Object value = ((Map) orig).get(name);
            if (!ignoreNullValues || value != null) {
              copyProperty(dest, name, value, propertySuffixes);
            }
          }
        }
      }
      else {
        PropertyDescriptor[] origDescriptors = PropertyUtility.getPropertyDescriptors(orig);
        for (int i = 0; i < origDescriptors.length; i++) {
          String name = origDescriptors[i].getName();
          // Every bean reports "class" through getClass(), and it has no setter.
          if ("class".equals(name)) {
            continue; // No point in trying to set an object's class
          }
          if (PropertyUtility.isReadable(orig, name, propertySuffixes)
              && PropertyUtility.isWriteable(dest, name, propertySuffixes)) {
            try {
              // A getter that cannot be found at call time skips just this property.
              Object value = PropertyUtility.getSimpleProperty(orig, name, propertySuffixes);
              if (!ignoreNullValues || value != null) {
                copyProperty(dest, name, value, propertySuffixes);
              }
            }
            catch (NoSuchMethodException e) {
              // skip
            }
          }
        }
      }
    }
    catch (IllegalAccessException e) {
      // Reflection failures abort the whole copy; properties copied before the failure stay set on
      // dest.
      throw new ProcessingException("IllegalAccessException in copyProperties", e);
    }
    catch (InvocationTargetException e) {
      throw new ProcessingException("InvocationTargetException in copyProperties", e);
    }
  }

  /**
   * Sets the value of the specified property of the specified bean using the
   * common property suffixes.
   */
  public static void copyProperty(Object bean, String name, Object value) throws IllegalAccessException, InvocationTargetException, NestedNullException {
    copyProperty(bean, name, true, value);
  }

  public static void copyProperty(Object bean, String name, boolean useCommonSuffixes, Object value) throws IllegalAccessException, InvocationTargetException, NestedNullException {
    if (useCommonSuffixes) {
      copyProperty(bean, name, value, COMMON_SUFFIXES);
    }
    else {
      copyProperty(bean, name, value, new String[0]);
    }
  }

  /**
   * Sets the value of the specified property of the specified bean. The name
   * may be nested, indexed or mapped. Simple and indexed values are converted to
   * the property type before being set. Nothing is set if the property cannot
   * be resolved.
   */
  public static void copyProperty(Object bean, String name, Object value, String... propertySuffixes) throws IllegalAccessException, InvocationTargetException, NestedNullException {
    // Resolve any nested expression to get the actual target bean
    Object target = bean;
    // Each pass moves the target one level down and strips the first segment from name. A missing
    // getter along the path abandons the set silently.
    while (DefaultResolver.hasNested(name)) {
      try {
        target = PropertyUtility.getProperty(target, DefaultResolver.next(name), propertySuffixes);
        name = DefaultResolver.remove(name);
      }
      catch (NoSuchMethodException e) {
        return;
      }
    }

    // Declare local variables we will require
    String propName = DefaultResolver.getProperty(name); // Simple name of target property
    Class type = null; // Java type of target property
    int index = DefaultResolver.getIndex(name); // Indexed subscript value (if any)
    String key = DefaultResolver.getKey(name);  // Mapped key value (if any)

    PropertyDescriptor descriptor = null;
    try {
      // An unresolvable property or unknown type sets nothing and raises no error.
      descriptor = PropertyUtility.getPropertyDescriptor(target, name, propertySuffixes);
      if (descriptor == null) {
        return;
      }
    }
    catch (NoSuchMethodException e) {
      return;
    }
    type = descriptor.getPropertyType();
    if (type == null) {
      return;
    }
    // check for IHolder type
    if (IHolder.class.isAssignableFrom(type)) {
      try {
        type = getHolderType(target, descriptor.getReadMethod());
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }

    // Convert the specified value to the required type
    if (index >= 0) {
      value = convert(value, type.getComponentType());
      try {
        PropertyUtility.setIndexedProperty(target, propName, index, value, propertySuffixes);
      }
      catch (NoSuchMethodException e) {
        // Once the property has resolved, a missing setter is reported instead of ignored.
        throw new InvocationTargetException(
                e, "Cannot set " + propName);
      }
    }
    else if (key != null) {
      // Mapped values are set without any conversion.
      try {
        PropertyUtility.setMappedProperty(target, propName, key, value, propertySuffixes);
      }
      catch (NoSuchMethodException e) {
        throw new InvocationTargetException(
                e, "Cannot set " + propName);
      }
    }
    else {
      value = convert(value, type);
      try {
        PropertyUtility.setSimpleProperty(target, propName, value, propertySuffixes);
      }
      catch (NoSuchMethodException e) {
        throw new InvocationTargetException(
                e, "Cannot set " + propName);
      }
    }

  }

  private static Class<?> getHolderType(Object bean, Method readMethod)
          throws IllegalAccessException, InvocationTargetException {
    // Calls the getter; a null holder throws NullPointerException, which the caller catches.
    IHolder<?> holder = (IHolder<?>) readMethod.invoke(bean);
    return holder.getHolderType();
  }

  /**
   * Tries to initialize a throwable's cause
   *
   * @return true if success
   */
  public static boolean initCause(Throwable throwable, Throwable cause) {
    // Returns false when cause is null, when the lookup failed, or when initCause throws, for
    // example because a cause is already set.
    if (INIT_CAUSE_METHOD != null) {
      if (cause != null) {
        try {
          INIT_CAUSE_METHOD.invoke(throwable, cause);
          return true;
        }
        catch (Throwable e) {
        }
      }
    }
    return false;
  }

  private static Method getInitCauseMethod() {
    try {
      Class[] paramsClasses = new Class[]{Throwable.class};
      return Throwable.class.getMethod("initCause", paramsClasses);
    }
    catch (NoSuchMethodException e) {
      return null;
    }
    catch (Throwable e) {
      return null;
    }
  }

  protected static Object convert(Object value, Class type) {
    return TypeCastUtility.castValue(value, type);
  }

  // === filter implementation ===

  private static class P_PropertyFilter implements IPropertyFilter {
    private IPropertyFilter m_innerFilter;

    public P_PropertyFilter(IPropertyFilter filter) {
      m_innerFilter = filter;
    }

    @Override
    public boolean accept(PropertyDescriptor descriptor) {
      // A null inner filter accepts every property.
      if (m_innerFilter != null) {
        return m_innerFilter.accept(descriptor);
      }
      else {
        return true;
      }
    }
  }

  // === bean dump ===

  public static String dumpBean(Object o) {
    // A null object gives an empty string.
    StringBuffer b = new StringBuffer();
    dumpBeanRec(o, "", b);
    return b.toString();
  }

  private static void dumpBeanRec(Object o, String prefix, StringBuffer b) {
    // Null values, including null array elements, produce no line at all.
    if (o == null) return;
    // Arrays print a size header, then each element one space deeper.
    if (o.getClass().isArray()) {
      int len = Array.getLength(o);
      b.append(prefix);
      b.append("ARRAY[" + len + "]");
      b.append("\n");
      for (int i = 0; i < len; i++) {
        dumpBeanRec(Array.get(o, i), prefix + " ", b);
      }
      return;
    }
    b.append(prefix);
    b.append("<" + o.getClass().getSimpleName() + ">");
    b.append("\n");

    prefix += " ";
    try {
      // all primitive and serializables
      Map<String, Object> propertyMap = new CustomPropertyInspector().getCustomProperties(o, Object.class, null);
      for (Map.Entry<String, Object> e : propertyMap.entrySet()) {
        Object val = e.getValue();
        if (val == null) continue;
        // Numbers equal to zero are skipped; 0.5 is not zero and is dumped.
        if (val instanceof Number && ((Number) val).doubleValue() == 0)
          continue;
        if (val instanceof String && ((String) val).length() == 0)
          continue;
        b.append(prefix);
        b.append(e.getKey());
        b.append(": ");
        // Values whose class name starts with "v7_0." are dumped recursively as beans; other
        // values are printed via toString.
        if (val.getClass().getName().startsWith("v7_0.")) {
          b.append("\n");
          dumpBeanRec(val, prefix + " ", b);
        }
        else if (val.getClass().isArray()) {
          b.append("\n");
          dumpBeanRec(val, prefix + " ", b);
        }
        else {
          b.append(e.getValue());
          b.append("\n");
        }
      }
    }
    catch (ProcessingException e) {
      // Output written before the failure is still returned.
      e.printStackTrace();
    }
  }
}
