/*
 * Shows the pop_edit layout in a popup with the EditPopWindowStyle animation and forwards taps on
 * its share, save and delete rows to an OnEditListener. The constructor passes the size through
 * and keeps the context, which initViews uses to inflate the content, so the public view fields
 * are ready once construction returns. The save row is visible only from API 29 on. Each enable
 * setter swaps the text view's background image and sets the enabled state of both the text view
 * and its row; setEnable applies one state to all three pairs.
 */
package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renlario.aonicardv.avaett.R;

public class EditPopWindow extends PopupWindow {
    // 分享TextView
    public TextView shareText;
    // 保存TextView
    public TextView saveText;
    // 删除TextView
    public TextView deleteText;
    // 删除RelativeLayout
    public RelativeLayout deleteLayout;
    // 分享RelativeLayout
    public RelativeLayout shareLayout;
    // 保存RelativeLayout
    public RelativeLayout saveLayout;
    // 监听回调
    private OnEditListener listener;
    // 上下文
    private Context context;

    /**
     * width and height go straight to PopupWindow; the context must be stored before initViews,
     * which inflates with it.
     */
    public EditPopWindow(int width, int height, Context context) {
        super(width, height);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // 加载编辑界面布局
        View v = LayoutInflater.from(context).inflate(R.layout.pop_edit, null);
        setContentView(v);
        // 加载动画样式
        this.setAnimationStyle(R.style.EditPopWindowStyle);
        // 分享TextView
        shareText = (TextView) v.findViewById(R.id.tv_share);
        // 保存TextView
        saveText = (TextView) v.findViewById(R.id.tv_save);
        // 删除TextView
        deleteText = (TextView) v.findViewById(R.id.tv_delete);
        // 删除RelativeLayout
        deleteLayout = (RelativeLayout) v.findViewById(R.id.rl_delete);
        // 分享RelativeLayout
        shareLayout = (RelativeLayout) v.findViewById(R.id.rl_share);
        // 保存RelativeLayout
        saveLayout = (RelativeLayout) v.findViewById(R.id.rl_save);

        // Android 10+ 版本
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            saveLayout.setVisibility(View.VISIBLE);
        } else {
            saveLayout.setVisibility(View.GONE);
        }

        shareLayout.setVisibility(View.VISIBLE);


        // 分享RelativeLayout点击事件
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setOnEditListener is called do nothing.
                if(listener==null){return;}
                listener.share();
            }
        });

        // 保存RelativeLayout点击事件
        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener==null){return;}
                listener.save();
            }
        });


        // 删除RelativeLayout点击事情
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener==null){return;}
                listener.delete();
            }
        });
    }


    // 是否启用分享布局
    public void setShareEnable(boolean isShareEnable){
        // 是否启用分享
        if(isShareEnable){
            // 如果是启用分享，更改文字的状态为能点击状态
            shareText.setBackgroundResource(R.mipmap.share_enable_true);
        } else {
            // 如果是禁用分享，更改文字的状态为不能点击状态
            shareText.setBackgroundResource(R.mipmap.share_enable_false);
        }
        // Both the text view and its row are toggled, so the disabled image and the blocked tap
        // stay in step.
        shareText.setEnabled(isShareEnable);
        shareLayout.setEnabled(isShareEnable);
    }


    // 是否启用分享和删除，保存布局
    public void setEnable(boolean isEnable){
        // 是否启用分享
        if(isEnable){
            // 如果是启用分享，修改"分享"为能点击状态
            shareText.setBackgroundResource(R.mipmap.share_enable_true);
            // 如果是启用删除，修改"删除"为能点击状态
            deleteText.setBackgroundResource(R.mipmap.delete_enable_true);
            // 如果是启用保存，修改"保存"为能点击状态
            saveText.setBackgroundResource(R.mipmap.save_enable_true);
        } else {
            // 如果是禁用分享，修改"分享"为不能点击状态
            shareText.setBackgroundResource(R.mipmap.share_enable_false);
            // 如果是禁用删除，修改"删除"为不能点击状态
            deleteText.setBackgroundResource(R.mipmap.delete_enable_false);
            // 如果是禁用保存，修改"保存"为不能点击状态
            saveText.setBackgroundResource(R.mipmap.save_enable_false);
        }
        // Applies to all six views, including the save pair while it is hidden below API 29.
        shareText.setEnabled(isEnable);
        shareLayout.setEnabled(isEnable);
        deleteText.setEnabled(isEnable);
        deleteLayout.setEnabled(isEnable);
        saveText.setEnabled(isEnable);
        saveLayout.setEnabled(isEnable);
    }


    public void setOnEditListener(OnEditListener listener){
        // null is ignored, leaving any earlier listener in place.
        if(listener==null){return;}
        this.listener = listener;
    }


    // 是否启用保存布局
    public void setSaveEnable(boolean isSaveEnable){
        // 是否启用保存
        if(isSaveEnable){
            // 如果是启用保存，更改文字的状态为能点击状态
            saveText.setBackgroundResource(R.mipmap.save_enable_true);
        } else {
            // 如果是禁用保存，更改文字的状态为不能点击状态
            saveText.setBackgroundResource(R.mipmap.save_enable_false);
        }
        saveText.setEnabled(isSaveEnable);
        saveLayout.setEnabled(isSaveEnable);
    }



    public void setDeleteEnable(boolean isEnable){
        // 是否启用删除
        if(isEnable){
            // 如果是启用删除，更改文字的状态为能点击状态
            deleteText.setBackgroundResource(R.mipmap.delete_enable_true);
        } else {
            // 如果是禁用删除，更改文字的状态为不能点击状态
            deleteText.setBackgroundResource(R.mipmap.delete_enable_false);
        }
        deleteText.setEnabled(isEnable);
        deleteLayout.setEnabled(isEnable);
    }


    /**
     * A separate type from EditLayout.OnEditListener with the same three methods; one host class
     * can implement both.
     */
    public interface OnEditListener {
        void share();
        void delete();
        void save();
    }
}
