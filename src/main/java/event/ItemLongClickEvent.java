package event;

/**
 * A long press on an album item: the album enters edit mode.
 */
public class ItemLongClickEvent {
}
