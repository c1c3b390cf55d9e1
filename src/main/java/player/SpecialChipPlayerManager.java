package player;

/**
 * Engine for videos recorded by the chips that ChipChecker lists: the software-decoding engine.
 */
public class SpecialChipPlayerManager extends SoftwareDecodePlayerFactory {
}
