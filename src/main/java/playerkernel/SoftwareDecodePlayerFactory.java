package playerkernel;

/**
 * The same engine as {@link player.SoftwareDecodePlayerFactory}.
 */
public class SoftwareDecodePlayerFactory extends player.SoftwareDecodePlayerFactory {
}
