/*
 * Returns the first listed subnet prefix that occurs anywhere in camIp, checked in array order, or
 * null when none matches.
 */
package cydera;

public class IpPrefixes {
    private static String[] prefixes = {
            "192.168.42.",
            "192.168.25.",
    };
    public static String findPrefix(String camIp) {
        for (int i = 0; i < prefixes.length; i++) {
            if (camIp.contains(prefixes[i])) {
                return prefixes[i];
            }
        }
        return null;
    }
}
