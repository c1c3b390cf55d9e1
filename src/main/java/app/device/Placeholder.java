/*
 * Declares an empty final class with no members or behavior.
 */
package app.device;

public final class Placeholder {
}
