/*
 * Supplier that extends the java.util.function one and redeclares get, so callers may ignore its
 * result.
 */
package lol.com.google.common.base;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import lol.com.google.common.annotations.GwtCompatible;

@FunctionalInterface
@GwtCompatible
public interface Supplier<T> extends java.util.function.Supplier<T> {
  @Override
  @CanIgnoreReturnValue
  T get();
}
