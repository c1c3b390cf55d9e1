package event;

/**
 * The main screen was destroyed; the live-view screens destroy their map too.
 */
public class MainDestroyEvent extends MapDestroyEvent {
}
