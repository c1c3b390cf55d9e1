/*
 * Holds one Wi-Fi join as four final fields set once in the constructor. toString prints all four
 * for logging.
 */
package event;

/**
 * The phone joined a Wi-Fi network that may be a recorder's.
 */
public class RefreshEvent {
    public final boolean ignore;
    public final String ssid;
    public final String ipAddress;
    public final boolean isReceiver;

    public RefreshEvent(boolean ignore, String ssid, String ipAddress, boolean isReceiver) {
        this.ignore = ignore;
        this.ssid = ssid;
        this.ipAddress = ipAddress;
        this.isReceiver = isReceiver;
    }

    @Override
    public String toString() {
        // A null ssid or ipAddress prints as the word null through string concatenation.
        return "RefreshEvent{ignore=" + ignore + ", ssid=" + ssid + ", ipAddress=" + ipAddress
                + ", isReceiver=" + isReceiver + "}";
    }
}
