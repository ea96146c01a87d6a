/*
 * Package-private abstract matcher answering whole-match, find and replace queries and reporting
 * match start and end positions.
 */
package lol.com.google.common.base;

import lol.com.google.common.annotations.GwtCompatible;

@GwtCompatible
abstract class CommonMatcher {
  abstract boolean matches();

  abstract boolean find();

  abstract boolean find(int index);

  abstract String replaceAll(String replacement);

  abstract int end();

  abstract int start();
}
