package event;

/**
 * The recorder settings changed; setting screens re-read them.
 */
public class MessageEvent {
}
