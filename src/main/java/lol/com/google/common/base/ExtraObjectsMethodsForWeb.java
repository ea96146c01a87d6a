/*
 * Empty abstract class annotated GWT-compatible with emulated set to true.
 */
package lol.com.google.common.base;

import lol.com.google.common.annotations.GwtCompatible;

@GwtCompatible(emulated = true)
abstract class ExtraObjectsMethodsForWeb {}
