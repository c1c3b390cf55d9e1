package events;

import event.RequestMobileNetworkEvent;

/**
 * The recorder's settings screen found no network for the firmware check; mobile data is needed.
 */
public class NetworkUnavailableEvent extends RequestMobileNetworkEvent {
}
