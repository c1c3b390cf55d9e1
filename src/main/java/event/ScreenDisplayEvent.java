package event;

/**
 * The recorder's camera layout setting (screen_display) changed.
 */
public class ScreenDisplayEvent {
}
