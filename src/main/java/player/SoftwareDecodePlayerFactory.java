package player;

import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;

/**
 * Playback engine for files the hardware decoders may not take (.mov, some recorder chips). It
 * runs on the platform player, which falls back to the system's software codecs where no
 * hardware codec fits the stream.
 */
public class SoftwareDecodePlayerFactory extends SystemPlayerManager {
}
