/*
 * Null-check helper that throws with the given message or returns the reference.
 */
package app.util;

public final class Preconditions {

      public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
          throw new NullPointerException(errorMessage);
        }
        return reference;
      }

}
