package event;

/**
 * The recorder's normal-video list request has ended (list posted or timed out).
 */
public class NormalListDoneEvent {
}
