package event;

/**
 * The recorder's photo list request has ended (list posted or timed out).
 */
public class PhotoListDoneEvent {
}
