/*
 * Single-method callback interface, finalizeReferent, marked as incompatible with GWT.
 */
package lol.com.google.common.base;

import lol.com.google.common.annotations.GwtIncompatible;

@GwtIncompatible
public interface FinalizableReference {
  void finalizeReferent();
}
