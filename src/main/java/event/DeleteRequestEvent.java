package event;

/**
 * The recorder's event-video list request has ended (list posted or timed out).
 */
public class DeleteRequestEvent {
}
