/*
 * Builds the text of an authorization header and joins two strings with one space.
 */
package app.http.util;

public class AuthHeaders {
     public static String buildAuthorizationHeader(String ak, String signature) {
         // Gives "SDK-HMAC-SHA256
         // Access=<ak>,SignedHeaders=host;x-sdk-date,Signature=<signature>"; the SignedHeaders
         // list is fixed text, not taken from any request.
         return "SDK-HMAC-SHA256" + " " + "Access=" + ak + "," + "SignedHeaders=" + "host;x-sdk-date" + "," + "Signature=" + signature;
     }

    public static String joinWithSpace(String left, String right) {
        return left + " " + right;
    }
}
