package playback;

import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;

/**
 * The player's default decoding engine (chosen for cameras without a special chip): the system
 * decoder behind GSY's SystemPlayerManager.
 */
public class DefaultPlayerManager extends SystemPlayerManager {
}
