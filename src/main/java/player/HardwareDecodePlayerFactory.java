package player;

import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;

/**
 * Playback engine on the platform's (hardware) decoders.
 */
public class HardwareDecodePlayerFactory extends SystemPlayerManager {
}
