package event;

/**
 * The map of the live-view screens is to be destroyed.
 */
public class MapDestroyEvent {
}
