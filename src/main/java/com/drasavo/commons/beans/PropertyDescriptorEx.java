/*
 * Builds a property descriptor for one name straight from a class's public methods. The getter is
 * get plus the capitalized name, or failing that is plus the name. The setter is set plus the name
 * taking the getter's return type, or, with no getter, any public void set method of that name
 * taking one parameter. Accessors that are not found are passed on as null.
 */
package com.drasavo.commons.beans;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

public class PropertyDescriptorEx extends PropertyDescriptor {

  public PropertyDescriptorEx(String propertyName, Class<?> beanClass) throws IntrospectionException {
    super(propertyName, inspectReadMethod(propertyName, beanClass), inspectWriteMethod(propertyName, beanClass));
  }

  private static Method inspectReadMethod(String propertyName, Class beanClass) {
    // getMethod throws when no such method exists; the exception is swallowed so the is form is
    // tried next, whatever its return type.
    try {
      // first try "get"
      return beanClass.getMethod("get" + capitalizeEx(propertyName), (Class[]) null);
    }
    catch (Throwable t) {
    }
    try {
      // otherwise try "is"
      return beanClass.getMethod("is" + capitalizeEx(propertyName), (Class[]) null);
    }
    catch (Throwable t2) {
    }
    return null;
  }

  private static Method inspectWriteMethod(String propertyName, Class beanClass) {
    Method readMethod = inspectReadMethod(propertyName, beanClass);
    try {
      if (readMethod != null) {
        // if read method exists match signature and return
        return beanClass.getMethod("set" + capitalizeEx(propertyName), readMethod.getReturnType());
      }
      else {
        // if get/is does not exists scan any set with the right name
        String name = "set" + capitalizeEx(propertyName);
        // Without a getter, the first matching overload in getMethods order wins.
        for (Method m : beanClass.getMethods()) {
          if (m.getName().equals(name)
              && (m.getReturnType() == null || m.getReturnType() == void.class)
              && m.getParameterTypes().length == 1) {
            return m;
          }
        }
        return null;
      }
    }
    catch (Throwable t) {
      return null;
    }
  }

  private static String capitalizeEx(String s) {
    if (s == null || s.length() == 0) {
      return "";
    }
    else {
      // Only the first character is upper-cased, so "firstName" becomes "FirstName".
      return "" + Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
  }

}
