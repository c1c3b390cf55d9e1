package event;

/**
 * Internet traffic should go over mobile data (the phone is on the recorder's Wi-Fi).
 */
public class RequestMobileNetworkEvent {
}
