/*
 * Declares an empty final class with no fields or methods.
 */
package cn.renlario.httpcontrolutil;

public final class HttpRequestHelper {
}
