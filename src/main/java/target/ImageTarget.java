package target;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;

/**
 * Glide target whose subclasses only handle onResourceReady; clearing the load needs no action
 * because the subclasses keep no reference to the resource beyond the view they set it on.
 */
public abstract class ImageTarget<T> extends CustomTarget<T> {

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
