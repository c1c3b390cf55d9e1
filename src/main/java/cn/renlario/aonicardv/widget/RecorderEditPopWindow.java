/*
 * Shows a popup with download, delete and share rows inflated from pop_recorder_edit, and passes
 * taps on each row to an OnEditListener. The constructor builds every view, so the public view
 * fields and the enable setters work as soon as it returns. The share row is laid out only when
 * showShare is true. Each enable setter swaps the row's icon and turns its row's tap handling on
 * or off.
 */
package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renlario.aonicardv.avaett.R;

public class RecorderEditPopWindow extends PopupWindow {
    private Context context;
    private OnEditListener editListener;
    public RelativeLayout shareLayout;
    public RelativeLayout deleteLayout;
    public RelativeLayout downloadLayout;
    public TextView downloadText;
    public TextView shareText;
    public TextView deleteText;
    private boolean showShare;
    public RecorderEditPopWindow(int width, int height, Context context,boolean showShare) {
        super(width, height);
        this.context = context;
        this.showShare = showShare;
        initView();
    }

    private void initView() {
        // Inflated with a null parent, so the root's own layout_ attributes are not applied; the
        // popup's size comes from the width and height given to the constructor.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_recorder_edit, null);
        setContentView(view);
        setAnimationStyle(R.style.EditPopWindowStyle);
        downloadText = view.findViewById(R.id.tv_download);
        deleteText = view.findViewById(R.id.tv_delete);

        shareText = view.findViewById(R.id.tv_share);
        downloadLayout = view.findViewById(R.id.rl_download);
        deleteLayout = view.findViewById(R.id.rl_delete);
        shareLayout = view.findViewById(R.id.rl_share);
        // GONE takes the share row out of the layout, not just out of sight.
        shareLayout.setVisibility(showShare?View.VISIBLE:View.GONE);
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is registered are ignored.
                if(editListener == null) return;
                editListener.download();
            }
        });
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editListener==null)return;
                editListener.delete();
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editListener==null)return;
                editListener.share();
            }
        });
    }

    public void setShareEnabled(boolean isEnabled){
        if (isEnabled) {
            shareText.setBackgroundResource(R.mipmap.share_enable_true);
        }else{
            shareText.setBackgroundResource(R.mipmap.share_enable_false);
        }
        // A disabled row no longer performs clicks, so share() is not called while sharing is off.
        shareLayout.setEnabled(isEnabled);
    }

    public void setOnEditListenr(OnEditListener editListener){
        // A null argument is ignored and the earlier listener stays registered.
        if(editListener==null)return;
        this.editListener = editListener;
    }

    /**
     * 设置下载删除
     * @param isEnabled
     */
    public void setDownloadDeleteEnabled(boolean isEnabled){
        if (isEnabled) {
            downloadText.setBackgroundResource(R.mipmap.download_enable_true);
            deleteText.setBackgroundResource(R.mipmap.delete_enable_true);
        }else{
            downloadText.setBackgroundResource(R.mipmap.download_enable_false);
            deleteText.setBackgroundResource(R.mipmap.delete_enable_false);
        }
        // Both rows follow the same flag, so disabling them stops both download() and delete()
        // from being called.
        downloadLayout.setEnabled(isEnabled);
        deleteLayout.setEnabled(isEnabled);
    }


    public interface OnEditListener{
        void download();
        void delete();
        void cancel();
        void share();
    }
}
