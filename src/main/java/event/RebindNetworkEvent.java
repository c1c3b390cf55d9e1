package event;

/**
 * The process could not be bound to mobile data for an upload; ask for it again.
 */
public class RebindNetworkEvent extends RequestMobileNetworkEvent {
}
