/*
 * Null-safe check that a string has at least one character.
 */
package util;

public final class StringUtils {

    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }
}
