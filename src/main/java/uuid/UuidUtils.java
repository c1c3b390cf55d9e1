package uuid;

import java.util.Locale;

/**
 * Short form of a Bluetooth UUID: a UUID on the Bluetooth base
 * (0000xxxx-0000-1000-8000-00805f9b34fb) becomes its 16-bit part "xxxx"; any other is kept whole,
 * lower-cased.
 */
public class UuidUtils {
    private static final String BASE_SUFFIX = "-0000-1000-8000-00805f9b34fb";

    public static String shortUuid(String uuid) {
        if (uuid == null) {
            return null;
        }
        String lower = uuid.trim().toLowerCase(Locale.US);
        if (lower.length() == 36 && lower.startsWith("0000") && lower.endsWith(BASE_SUFFIX)) {
            return lower.substring(4, 8);
        }
        return lower;
    }
}
