package share;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.ui.plus.BlueActivity;
import cn.renlario.aonicardv.module.ui.plus.ChoosePhotoActivity;
import cn.renlario.aonicardv.module.ui.plus.SelectTrackActivity;
import cn.renlario.aonicardv.module.ui.plus.SelectVideoActivity;

/**
 * The menu behind the main screen's centre button: share a photo, a video or a track, or open the
 * Bluetooth screen. Each entry starts its screen and closes the menu; the close button or a tap
 * outside the entries closes it too.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private final Context context;

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        setContentView(R.layout.dialog_share);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.layout_share_root).setOnClickListener(this);
        findViewById(R.id.tv_share_photo).setOnClickListener(this);
        findViewById(R.id.tv_share_video).setOnClickListener(this);
        findViewById(R.id.tv_share_track).setOnClickListener(this);
        findViewById(R.id.tv_share_blue).setOnClickListener(this);
        findViewById(R.id.iv_share_close).setOnClickListener(this);
    }

    /**
     * Gives the dialog window the given size in pixels; 0 or less fills the screen in that
     * direction.
     */
    public void setSize(int width, int height) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width > 0 ? width : WindowManager.LayoutParams.MATCH_PARENT;
        params.height = height > 0 ? height : WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        Class<?> target = null;
        int id = v.getId();
        if (id == R.id.tv_share_photo) {
            target = ChoosePhotoActivity.class;
        } else if (id == R.id.tv_share_video) {
            target = SelectVideoActivity.class;
        } else if (id == R.id.tv_share_track) {
            target = SelectTrackActivity.class;
        } else if (id == R.id.tv_share_blue) {
            target = BlueActivity.class;
        }
        dismiss();
        if (target != null) {
            context.startActivity(new Intent(context, target));
        }
    }
}
