package event;

/**
 * A full read of the recorder settings finished (live view).
 */
public class SettingsLoadedEvent extends SettingsRefreshEvent {
}
