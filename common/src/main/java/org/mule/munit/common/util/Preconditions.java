package org.mule.munit.common.util;

/**
 * Checks of arguments, each failing with the given message.
 */
public class Preconditions {

  private Preconditions() {}

  public static void checkNotNull(Object reference, String message) {
    if (reference == null) {
      throw new NullPointerException(message);
    }
  }

  public static void checkArgument(boolean expression, String message) {
    if (!expression) {
      throw new IllegalArgumentException(message);
    }
  }
}
