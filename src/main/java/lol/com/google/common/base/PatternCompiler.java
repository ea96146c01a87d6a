/*
 * Package-private interface compiling a pattern string into a CommonPattern.
 */
package lol.com.google.common.base;

import lol.com.google.common.annotations.GwtIncompatible;

@GwtIncompatible
interface PatternCompiler {

  CommonPattern compile(String pattern);
}
