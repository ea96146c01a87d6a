/**
 * Package defaults: return values should be checked, and parameters are nonnull.
 */
@CheckReturnValue
@ParametersAreNonnullByDefault
package lol.com.google.common.base;

import javax.annotation.CheckReturnValue;
import javax.annotation.ParametersAreNonnullByDefault;
