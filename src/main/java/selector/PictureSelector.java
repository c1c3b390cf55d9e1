package selector;

import android.content.Context;

import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import picture.PictureConfig;

/**
 * The app's picture picker over PictureSelector (com.luck). With a load engine set it opens the
 * gallery, drawn by that engine (or by the image engine) and limited to maxSelectNum picks;
 * without one it opens the camera. The picked media reach the listener.
 */
public class PictureSelector {
    private final Context context;
    private ImageEngine loadEngine;
    private ImageEngine imageEngine;
    private int maxSelectNum = 1;
    private PictureConfig config = new PictureConfig();

    private PictureSelector(Context context) {
        this.context = context;
    }

    public static PictureSelector create(Context context) {
        return new PictureSelector(context);
    }

    public PictureSelector loadEngine(ImageEngine engine) {
        this.loadEngine = engine;
        return this;
    }

    public PictureSelector imageEngine(ImageEngine engine) {
        this.imageEngine = engine;
        return this;
    }

    public PictureSelector maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelector config(PictureConfig config) {
        this.config = config;
        return this;
    }

    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        com.luck.picture.lib.basic.PictureSelector selector = com.luck.picture.lib.basic.PictureSelector.create(context);
        if (loadEngine == null) {
            selector.openCamera(config.chooseMode).forResult(listener);
            return;
        }
        selector.openGallery(config.chooseMode)
                .setImageEngine(imageEngine != null ? imageEngine : loadEngine)
                .setMaxSelectNum(maxSelectNum)
                .setSelectionMode(maxSelectNum > 1 ? SelectModeConfig.MULTIPLE : SelectModeConfig.SINGLE)
                .isDisplayCamera(config.displayCamera)
                .forResult(listener);
    }
}
