package com.drasavo.commons.holders;

/**
 * Holds one value of a given type. A bean property of this type is set through the holder that
 * its getter returns.
 */
public interface IHolder<T> {

  T getValue();

  void setValue(T value);

  Class<T> getHolderType();
}
