package rtsp;

/**
 * The same recorder addresses as {@link config.RtspConfig}, under the name some screens import;
 * RtspConfig.ServerType here is config.RtspConfig.ServerType.
 */
public class RtspConfig extends config.RtspConfig {
}
