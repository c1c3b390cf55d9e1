package popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.renlario.aonicardv.avaett.R;

/**
 * Bottom sheet for changing the avatar: pick from the album, take a photo, or cancel. The two
 * actions go to the listeners given by the caller; cancel and a tap outside close the window.
 */
public class AvatarPopupWindow extends PopupWindow {

    public AvatarPopupWindow(Context context, View.OnClickListener albumListener, View.OnClickListener cameraListener) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_avatar, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View content = getContentView();
        content.findViewById(R.id.tv_avatar_album).setOnClickListener(albumListener);
        content.findViewById(R.id.tv_avatar_camera).setOnClickListener(cameraListener);
        content.findViewById(R.id.tv_avatar_cancel).setOnClickListener(v -> dismiss());
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }
}
