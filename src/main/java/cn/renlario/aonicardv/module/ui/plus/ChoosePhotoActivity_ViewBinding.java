/*
 * Fills ChoosePhotoActivity's four view fields from the given root view and sends clicks on the
 * back view to back(). unbind reverses both and detaches the click listener.
 */
package cn.renlario.aonicardv.module.ui.plus;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.avaett.R;

public class ChoosePhotoActivity_ViewBinding implements Unbinder {
    private ChoosePhotoActivity target;

    private View backView;

    @UiThread
    public ChoosePhotoActivity_ViewBinding(ChoosePhotoActivity target, View source) {
        this.target = target;

        // Throws an exception naming the field if the id is missing or the view has a different
        // type.
        target.photoRv = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'photoRv'", RecyclerView.class);
        target.emptyLL = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'emptyLL'", LinearLayout.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
        target.loadingIv = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'loadingIv'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
        backView = view;
        // The debouncing listener drops clicks that come in quick succession, so a double tap
        // calls back() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChoosePhotoActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these are null, ChoosePhotoActivity's loadHandler sees a null photoRv and skips its
        // update.
        target.photoRv = null;
        target.emptyLL = null;
        target.titleTv = null;
        target.loadingIv = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
