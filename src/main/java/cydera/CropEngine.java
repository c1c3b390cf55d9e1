/*
 * Supplies the picture selector's crop step by launching a UCrop screen from a fragment.
 * onStartCrop builds fresh options on each call, replacing the selectorConfig field as it does so.
 * The options include an output directory that is created on demand and the toolbar colours. It
 * then gives UCrop a Glide-based image loader and starts the crop with the fragment's activity and
 * the request code.
 */
package cydera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.storage.MediaFileStore;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.app.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.engine.CropFileEngine;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import colors.ColorUtils;

import target.BitmapTarget;

import style.CropStyle;
import style.SelectorConfig;
import style.StyleBar;

import java.io.File;
import java.util.ArrayList;

public class CropEngine implements CropFileEngine {

    private SelectorConfig selectorConfig;

    /**
     * Creates the crop directory, parents included, when it is absent. The returned absolute path
     * ends in the separator so a file name can be appended directly.
     */
    private String getCropDir(){
        File cameraPath = new File(MediaFileStore.cutDirPath);
        if(!cameraPath.exists()){
            cameraPath.mkdirs();
        }
        return cameraPath.getAbsolutePath() + File.separator;
    }

    private UCrop.Options createUCropOptions() {
        //这块是你可以设置裁剪的Activity的样式
        selectorConfig = new SelectorConfig();
        // These options start the crop at a square ratio but allow free-style resizing. They also
        // hide the bottom controls, refuse GIF and WebP crops, and allow zooming up to 100 times.
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(true);
        options.setShowCropFrame(true);
        options.setShowCropGrid(true);
        options.withAspectRatio(1,1);
        options.setCropOutputPathDir(getCropDir());
        options.isCropDragSmoothToCenter(false);
        options.isForbidCropGifWebp(true);
        options.setMaxScaleMultiplier(100);

        //设置裁剪界面的样式
        if (selectorConfig!=null&&selectorConfig.getStyleBar().getToolbarColor()!=0){
            // This branch runs only when the fresh SelectorConfig's style bar has a nonzero
            // toolbar colour; otherwise the else branch uses grey bars with white widgets.
            StyleBar styleBar=selectorConfig.getStyleBar();
            boolean isDarkStatusBar = styleBar.isDarkStatus();
            int toolbarColor = styleBar.getToolbarColor();
            options.isDarkStatusBarBlack(isDarkStatusBar);
            // A toolbar colour that fails the validity check falls back to grey for both the
            // status bar and the toolbar.
            if (ColorUtils.isValidColor(toolbarColor)){
                options.setStatusBarColor(toolbarColor);
                options.setToolbarColor(toolbarColor);
            }else {
                options.setStatusBarColor(ContextCompat.getColor(MyApplication.getApplication(), R.color.ps_color_grey));
                options.setToolbarColor(ContextCompat.getColor(MyApplication.getApplication(), R.color.ps_color_grey));
            }

            CropStyle cropStyle=selectorConfig.getCropStyle();
            // The crop colour tints the toolbar widgets, and a colour that is not valid falls back
            // to white.
            if (ColorUtils.isValidColor(cropStyle.getCropColor())){
                options.setToolbarWidgetColor(cropStyle.getCropColor());
            }else {
                options.setToolbarWidgetColor(ContextCompat.getColor(MyApplication.getApplication(), R.color.ps_color_white));
            }
        }else {
            options.setStatusBarColor(ContextCompat.getColor(MyApplication.getApplication(), R.color.ps_color_grey));
            options.setToolbarColor(ContextCompat.getColor(MyApplication.getApplication(), R.color.ps_color_grey));
            options.setToolbarWidgetColor(ContextCompat.getColor(MyApplication.getApplication(), R.color.ps_color_white));
        }
        return options;
    }
    @Override
    public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
        //裁剪样式
        UCrop.Options options = createUCropOptions();
        UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
        uCrop.withOptions(options);
        uCrop.setImageEngine(new UCropImageEngine() {
            @Override
            public void loadImage(Context context, String url, ImageView imageView) {
                // A context that fails the validity check starts no Glide request at all.
                if (!ContextUtils.isContextValid(context)) {
                    return;
                }
                // Thumbnails are decoded at 180 by 180 pixels whatever the view's size.
                Glide.with(context).load(url).override(180, 180).into(imageView);
            }

            @Override
            public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call) {
                // The bitmap is decoded within the requested maximum width and height and is
                // delivered asynchronously through call.
                Glide.with(context).asBitmap().load(url).override(maxWidth, maxHeight).into(new BitmapTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        if (call != null) {
                            call.onCall(null);
                        }
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (call != null) {
                            call.onCall(resource);
                        }
                    }
                });
            }
        });
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity.
        uCrop.start(fragment.requireActivity(),fragment,requestCode);
    }
}
