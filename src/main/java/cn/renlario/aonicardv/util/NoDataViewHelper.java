/*
 * Switches a screen between its content view and a shared status layout that shows loading, empty,
 * error and network-error states. The four show methods all funnel into setViewState, which looks
 * up the image, progress bar and message inside the status layout and sets their visibility, text
 * and drawable from an integer state. A click listener, when given, is attached to the hint area
 * of the status layout; in the error state a click first puts the layout back into loading before
 * passing the click on.
 */
package cn.renlario.aonicardv.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.renlario.aonicardv.avaett.R;

/**
 * 无数据的状态helper
 */
public class NoDataViewHelper {

    /**
     * 根据状态值，显示错误，加载中，加载完成视频图
     *
     * @param viewState   显示状态值
     * @param csLayout    显示状态View
     * @param contentView 内容View（显示内容数据以及显示错误时的底图）
     */
    public static void showState(int viewState, final View csLayout, View contentView) {
        // Passes no drawable id, message or listener, so the default image and the state's default
        // string resource are used.
        setViewState(viewState, csLayout, contentView, 0, null, null);
    }

    /**
     * 显示提示语的图片
     *
     * @param viewState        显示状态值
     * @param csLayout         显示状态View
     * @param contentView      内容View（显示内容数据以及显示错误时的底图）
     * @param noDataViewDrawId 底图设置
     */
    public static void showStateWithImage(int viewState, final View csLayout,
                                          View contentView, int noDataViewDrawId, String text) {
        // A noDataViewDrawId of 0 or less falls back to the default empty image, and a null text
        // falls back to the state's default string.
        setViewState(viewState, csLayout, contentView, noDataViewDrawId, text, null);
    }

    /**
     * 显示提示语
     *
     * @param viewState        显示状态值
     * @param csLayout         显示状态View
     * @param contentView      内容View（显示内容数据以及显示错误时的底图）
     */
    public static void showStateWithText(int viewState, final View csLayout,
                                         View contentView, String text) {
        // Only the message can differ from the defaults; no click handling is attached.
        setViewState(viewState, csLayout, contentView, 0, text, null);
    }

    /**
     * 显示点击提示语
     *
     * @param viewState   显示状态值
     * @param csLayout    显示状态View
     * @param contentView 内容View（显示内容数据以及显示错误时的底图）
     */
    public static void showStateWithClick(int viewState, final View csLayout,
                                          View contentView, String showStr, View.OnClickListener onClickListener) {
        // showStr replaces the default message; the listener is attached only in states 1, 2 and 4
        // and is ignored for loading and done.
        setViewState(viewState, csLayout, contentView, 0, showStr, onClickListener);
    }

    /**
     * 根据状态值，显示错误，加载中，加载完成视频图
     *
     * @param viewState        显示状态值
     * @param csLayout         显示状态View
     * @param contentView      内容View（显示内容数据以及显示错误时的底图）
     * @param noDataViewDrawId 底图设置
     */
    public static void setViewState(int viewState, final View csLayout,
                                     final View contentView, final int noDataViewDrawId, String showStr,
                                     final View.OnClickListener onClickListener) {

        // All three views must exist in csLayout with these ids, since every state except 3 uses
        // them without a null check.
        final ImageView imageView = (ImageView) csLayout.findViewById(R.id.layout_no_data_view_img);
        final ProgressBar progressBar = (ProgressBar) csLayout.findViewById(R.id.layout_no_data_view_layout_hint_pb_loading);
        final TextView stateMsgView = (TextView) csLayout.findViewById(R.id.layout_no_data_view_layout_hint_msg);

        switch (viewState) {

            // Loading hides the image and shows the progress bar, and the message defaults to the
            // loading string when showStr is null.
            case 0: // 加载中
                contentView.setVisibility(View.GONE);
                csLayout.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                stateMsgView.setTextSize(14.0F);
                stateMsgView.setTextColor(ResourceUtils.getColor2(R.color.c99));
                stateMsgView.setText(showStr == null ? csLayout.getContext().getString(R.string.loading_hint_ing) : showStr);
                break;
            // Done only swaps the two top-level views; the image, progress bar and message keep
            // whatever the last state set, which is why each other case sets all of them again.
            case 3: // 加载完成
                csLayout.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                break;
            case 1: // 无数据
                contentView.setVisibility(View.GONE);
                csLayout.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                // A drawable id of 0 or below means none was given, and the default empty image is
                // shown.
                imageView.setImageDrawable(noDataViewDrawId > 0 ? ResourceUtils.getDrawable2(noDataViewDrawId) : ResourceUtils.getDrawable2(R.mipmap.video_empty));
                progressBar.setVisibility(View.GONE);
                stateMsgView.setTextSize(14.0F);
                stateMsgView.setTextColor(ResourceUtils.getColor2(R.color.c99));
                stateMsgView.setText(showStr == null ? csLayout.getContext().getString(R.string.loading_hint_empty) : showStr);
                // Without a listener the hint area is not touched, so a listener attached by an
                // earlier call remains in place.
                if (onClickListener != null) {
                    View hintLayout = csLayout.findViewById(R.id.layout_no_data_view_layout_hint);
                    hintLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickListener.onClick(v);
                        }
                    });
                }
                break;
            case 2: // 加载出错
                contentView.setVisibility(View.GONE);
                csLayout.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(noDataViewDrawId > 0 ? ResourceUtils.getDrawable2(noDataViewDrawId) : ResourceUtils.getDrawable2(R.mipmap.video_empty));
                progressBar.setVisibility(View.GONE);
                stateMsgView.setTextSize(14.0F);
                stateMsgView.setTextColor(ResourceUtils.getColor2(R.color.c99));
                stateMsgView.setText(showStr == null ? csLayout.getContext().getString(R.string.loading_hint_error) : showStr);
                if (onClickListener != null) {
                    View hintLayout = csLayout.findViewById(R.id.layout_no_data_view_layout_hint);
                    // The click first redraws the layout as loading with default text and no
                    // listener, then forwards the click, so the loading state is already showing
                    // while the caller's listener runs.
                    hintLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setViewState(0, csLayout, contentView, noDataViewDrawId, null, null);
                            onClickListener.onClick(v);
                        }
                    });
                }
                break;

            // The network-error state matches the empty state apart from its default message; its
            // click is forwarded without switching to loading.
            case 4: // 网络错误
                contentView.setVisibility(View.GONE);
                csLayout.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(noDataViewDrawId > 0 ? ResourceUtils.getDrawable2(noDataViewDrawId) : ResourceUtils.getDrawable2(R.mipmap.video_empty));
                progressBar.setVisibility(View.GONE);
                stateMsgView.setTextSize(14.0F);
                stateMsgView.setTextColor(ResourceUtils.getColor2(R.color.c99));
                stateMsgView.setText(showStr == null ? csLayout.getContext().getString(R.string.loading_hint_network_err) : showStr);
                if (onClickListener != null) {
                    View hintLayout = csLayout.findViewById(R.id.layout_no_data_view_layout_hint);
                    hintLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickListener.onClick(v);
                        }
                    });
                }
                break;
            default:
                // Any state outside 0 to 4 throws after the three views were looked up but before
                // any view is changed.
                throw new IllegalArgumentException("viewState wrong!");
        }
    }

}
