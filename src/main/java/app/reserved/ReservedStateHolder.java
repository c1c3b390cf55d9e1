/*
 * Declares an empty final class that has no members or behavior.
 */
package app.reserved;

public final class ReservedStateHolder {
}
