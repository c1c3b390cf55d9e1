/*
 * Embeds the pop_edit layout as a full-size child and exposes its share, save and delete rows and
 * their text views as public fields. A tap on a row is forwarded to the OnEditListener given to
 * setOnEditListenr and is dropped while none is set. The save row is shown only from API 29 on,
 * and the share row always. The enable setters swap a text view's background between its enabled
 * and disabled image and set the matching row's enabled state; setEnable does all three at once.
 */
package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.renlario.aonicardv.avaett.R;

// 编辑布局
public class EditLayout extends LinearLayout {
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


    /**
     * This constructor also calls initViews, so the child views are inflated when created in code.
     */
    public EditLayout(Context context) {
        super(context);
        initViews(context);
    }

    public EditLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public EditLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated without a parent, so the root's own layout attributes from XML are not applied;
        // the view is then added with MATCH_PARENT (-1) width and height.
        View v = LayoutInflater.from(context).inflate(R.layout.pop_edit, null);
        addView(v, new LinearLayout.LayoutParams(-1, -1));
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
            saveLayout.setVisibility(VISIBLE);
        } else {
            saveLayout.setVisibility(GONE);
        }

        shareLayout.setVisibility(VISIBLE);

        // 分享RelativeLayout点击事件
        shareLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row can be tapped before any listener is set; the tap is then ignored.
                if(listener==null){return;}
                listener.share();
            }
        });

        // 保存RelativeLayout点击事件
        saveLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener==null){return;}
                listener.save();
            }
        });


        // 删除RelativeLayout点击事情
        deleteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener==null){return;}
                listener.delete();
            }
        });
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
        // Only the rows are enabled or disabled, not the text views; a disabled row does not call
        // its click listener, which is what blocks the action. The save row is updated even while
        // hidden below API 29.
        shareLayout.setEnabled(isEnable);
        saveLayout.setEnabled(isEnable);
        deleteLayout.setEnabled(isEnable);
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
        shareLayout.setEnabled(isShareEnable);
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
        saveLayout.setEnabled(isSaveEnable);
    }



    // 是否启用删除布局
    public void setDeleteEnable(boolean isEnable){
        // 是否启用删除
        if(isEnable){
            // 如果是启用删除，更改文字的状态为能点击状态
            deleteText.setBackgroundResource(R.mipmap.delete_enable_true);
        } else {
            // 如果是禁用删除，更改文字的状态为不能点击状态
            deleteText.setBackgroundResource(R.mipmap.delete_enable_false);
        }
        deleteLayout.setEnabled(isEnable);
    }


    /**
     * A null argument is ignored, so once set, the listener cannot be cleared through this method.
     */
    public void setOnEditListenr(OnEditListener listener){
        if(listener==null){return;}
        this.listener = listener;
    }


    /**
     * Implemented by the host; each method runs when the matching row is clicked.
     */
    public interface OnEditListener {
        void share();
        void delete();
        void save();
    }
}
