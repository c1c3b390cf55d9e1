/*
 * Builds a bar of three tappable regions for download, delete and share by inflating a layout into
 * itself, and forwards each tap to one shared OnEditListener. setEnable switches the three icons
 * between their enabled and disabled images and turns click handling of the regions on or off
 * together. setOnEditListener supplies the callback target that all three click handlers read at
 * tap time.
 */
package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.renlario.aonicardv.avaett.R;

public class RecorderEditLayout extends LinearLayout {

   public TextView downloadText;
   public TextView deleteText;
   public TextView shareText;

    public RelativeLayout downloadLayout;
    public RelativeLayout shareLayout;
    public RelativeLayout deleteLayout;

    private OnEditListener listener;

    public RecorderEditLayout(Context context) {
        super(context);
        initView(context);
    }

    public RecorderEditLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecorderEditLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated without a parent, so its root layout params are not applied; the
        // explicit MATCH_PARENT params passed to addView make it fill this view instead.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_recorder_edit, null);
        addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        downloadText = view.findViewById(R.id.tv_download);
        deleteText = view.findViewById(R.id.tv_delete);
        shareText = view.findViewById(R.id.tv_share);

        downloadLayout = view.findViewById(R.id.rl_download);
        shareLayout = view.findViewById(R.id.rl_share);
        deleteLayout = view.findViewById(R.id.rl_delete);

        // Each handler reads the listener when the tap happens, so a listener set after initView
        // still receives taps; taps made before any listener is set are silently dropped.
        downloadLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                listener.download();
            }
        });
        deleteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                listener.delete();
            }
        });
        shareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                listener.share();
            }
        });
    }
    /**
     * Icons are changed on the text views, but enabling is applied to the enclosing layouts that
     * carry the click handlers, so a disabled bar ignores taps.
     */
    public void setEnable(boolean isEnable) {
        if (isEnable) {
            downloadText.setBackgroundResource(R.mipmap.download_enable_true);
            deleteText.setBackgroundResource(R.mipmap.delete_enable_true);
            shareText.setBackgroundResource(R.mipmap.share_enable_true);
        } else {
            downloadText.setBackgroundResource(R.mipmap.download_enable_false);
            deleteText.setBackgroundResource(R.mipmap.delete_enable_false);
            shareText.setBackgroundResource(R.mipmap.share_enable_false);
        }
        downloadLayout.setEnabled(isEnable);
        deleteLayout.setEnabled(isEnable);
        shareLayout.setEnabled(isEnable);

    }

    public void setOnEditListener(OnEditListener listener) {
        // A null argument is ignored, so once a listener is set it cannot be cleared through this
        // method.
        if (listener == null) {
            return;
        }
        this.listener = listener;
    }

    public interface OnEditListener {
        void download();
        void delete();
        void share();
    }
}
