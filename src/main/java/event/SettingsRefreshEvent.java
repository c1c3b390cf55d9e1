package event;

/**
 * The recorder settings were read again; setting screens refresh.
 */
public class SettingsRefreshEvent extends events.SettingsRefreshEvent {
}
