package event;

/**
 * A Wi-Fi scan result.
 */
public class ScanResultEvent {
}
