/*
 * Declares a class with no fields or methods.
 */
package lol.clann.clannboot.util;

public class LoopUtils
{
}
