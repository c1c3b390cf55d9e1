package player;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;

/**
 * Chooses the engine of the players built after the call (see {@link PlayerFactory}).
 */
public class PlayerEngineSelector {
    public static void setPlayerFactory(Class<? extends IPlayerManager> factory) {
        PlayerFactory.setPlayManager(factory);
    }
}
