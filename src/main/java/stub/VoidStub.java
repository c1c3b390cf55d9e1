/*
 * Declares an empty final class with no fields or behaviour.
 */
package stub;

public final class VoidStub {}
