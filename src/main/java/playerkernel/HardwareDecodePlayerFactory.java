package playerkernel;

/**
 * The same engine as {@link player.HardwareDecodePlayerFactory}.
 */
public class HardwareDecodePlayerFactory extends player.HardwareDecodePlayerFactory {
}
