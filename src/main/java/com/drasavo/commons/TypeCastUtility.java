package com.drasavo.commons;

import java.lang.invoke.MethodType;
import java.math.BigDecimal;
import java.math.BigInteger;

public final class TypeCastUtility {

  private TypeCastUtility() {
  }

  /**
   * Converts a value to the given type. A value of that type (boxing aside) and a null type leave
   * the value as it is; null gives null, or zero or false for a primitive type. Anything becomes a
   * String by toString, numbers and Strings become numbers, and Strings become Boolean or
   * Character. Other conversions throw IllegalArgumentException.
   */
  public static Object castValue(Object value, Class type) {
    if (type == null) {
      return value;
    }
    Class boxed = MethodType.methodType(type).wrap().returnType();
    if (value == null) {
      if (!type.isPrimitive()) {
        return null;
      }
      else if (boxed == Boolean.class) {
        return Boolean.FALSE;
      }
      else if (boxed == Character.class) {
        return Character.valueOf((char) 0);
      }
      value = 0;
    }
    if (boxed.isInstance(value)) {
      return value;
    }
    if (boxed == String.class) {
      return value.toString();
    }
    if (Number.class.isAssignableFrom(boxed) && (value instanceof Number || value instanceof String)) {
      BigDecimal n = new BigDecimal(value.toString().trim());
      if (boxed == Integer.class) return n.intValue();
      if (boxed == Long.class) return n.longValue();
      if (boxed == Double.class) return n.doubleValue();
      if (boxed == Float.class) return n.floatValue();
      if (boxed == Short.class) return n.shortValue();
      if (boxed == Byte.class) return n.byteValue();
      if (boxed == BigDecimal.class) return n;
      if (boxed == BigInteger.class) return n.toBigInteger();
    }
    if (boxed == Boolean.class && value instanceof String) {
      return Boolean.valueOf(((String) value).trim());
    }
    if (boxed == Character.class && value instanceof String && ((String) value).length() == 1) {
      return ((String) value).charAt(0);
    }
    throw new IllegalArgumentException("cannot cast " + value.getClass().getName() + " to " + type.getName());
  }
}
