package event;

/**
 * A Wi-Fi scan finished.
 */
public class WifiScanEvent {
}
