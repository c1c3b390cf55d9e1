package playerkernel;

import com.shuyu.gsyvideoplayer.player.PlayerFactory;

/**
 * The name the album player uses for {@link PlayerFactory}: setPlayManager(engine class).
 */
public class PlayerKernelSelector extends PlayerFactory {
}
