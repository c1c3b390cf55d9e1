// Stand-in for GSYVideoPlayer (com.shuyu:GSYVideoPlayer, not served).
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

/**
 * Told when the fullscreen lock button locks (true) or unlocks (false) the touch controls.
 */
public interface LockClickListener {

    void onClick(View view, boolean lock);
}
