package player;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;

/**
 * Chooses the engine of the players built after the call (see {@link PlayerFactory}).
 */
public class PlayerKernelFactory {
    public static void setPlayerManager(Class<? extends IPlayerManager> manager) {
        PlayerFactory.setPlayManager(manager);
    }
}
