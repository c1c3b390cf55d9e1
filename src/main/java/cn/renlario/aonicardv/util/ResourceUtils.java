/*
 * Gives access to app resources and picks camera product images for ImageViews. On first use of
 * the class, a static block resolves the app's generated R nested classes by name through
 * reflection, using the application context taken from MyApplication. Image selection matches
 * substrings of a model name and otherwise shows a default image in large or small size. Several
 * methods only forward under another name.
 */
package cn.renlario.aonicardv.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.avaett.R;


public class ResourceUtils {

    /**
     * Set when the class is loaded, so MyApplication's application must already exist when
     * ResourceUtils is first touched; the static block below calls getPackageName on it.
     */
    private static Context appContext = getAppContext();

    private static Class<?> drawableClass = null;
    private static Class<?> layoutClass = null;
    private static Class<?> idClass = null;

    private static Class<?> animClass = null;
    private static Class<?> styleClass = null;
    private static Class<?> stringClass = null;
    private static Class<?> arrayClass = null;

    static {
        try {
            drawableClass = Class.forName(appContext.getPackageName() + ".R$drawable");
            layoutClass = Class.forName(appContext.getPackageName() + ".R$layout");
            idClass = Class.forName(appContext.getPackageName() + ".R$id");

            animClass = Class.forName(appContext.getPackageName() + ".R$anim");
            styleClass = Class.forName(appContext.getPackageName() + ".R$style");
            stringClass = Class.forName(appContext.getPackageName() + ".R$string");
            arrayClass = Class.forName(appContext.getPackageName() + ".R$array");
        } catch (ClassNotFoundException e) {
            e.getMessage();
        }
    }

    public static void setProductImageLarge(int model, ImageView ivImage) {
        setCameraProductImage(model, ivImage, true);
    }

    /**
     * An empty model or one matching no known substring gets the default image. "NT D60" maps to
     * the same images as the default, so only "NT AVAETT D68" gets a different picture.
     */
    public static void setProductImageByModel(String model, ImageView ivImage, boolean isLarge) {

        if (StringUtils.isEmpty(model)) {
            setCameraProductImage(11, ivImage, isLarge);
        } else {
            if (model.contains("NT D60")) {
                if (isLarge) {
                    ivImage.setImageResource(R.mipmap.camera_product_nt_d123_avaett_large);
                } else {
                    ivImage.setImageResource(R.mipmap.camera_product_nt_d123_avaett);
                }
                return;
            }

            if (model.contains("NT AVAETT D68")) {
                if (isLarge) {
                    ivImage.setImageResource(R.mipmap.camera_product_d173_large);
                } else {
                    ivImage.setImageResource(R.mipmap.camera_product_d173);
                }
                return;
            }

            setCameraProductImage(11, ivImage, isLarge);
        }
    }

    public static String getStringById(int stringId) {
        return getResources2().getString(stringId);
    }

    public static int getColor2(int colorId) {
        return getResources2().getColor(colorId);
    }

    public static Drawable getDrawable2(int imageId) {
        return getResources2().getDrawable(imageId);
    }

    public static Resources getResources2() {
        return getAppContext().getResources();
    }

    /**
     * Shows the d123 image in the large or small size chosen by isLarge.
     */
    public static void setCameraProductImage(int model, ImageView ivImage, boolean isLarge) {

        if (isLarge) {
            ivImage.setImageResource(R.mipmap.camera_product_nt_d123_avaett_large);
        } else {
            ivImage.setImageResource(R.mipmap.camera_product_nt_d123_avaett);
        }
    }

    /**
     * Rounds like ScreenUtils.dpToPx but uses the application context's density.
     */
    public static int dpToPx(int dp) {
        float density = getAppContext().getResources().getDisplayMetrics().density;

        // Adding 0.5 before truncating rounds to the nearest pixel. Example: 10 dp at density 2.75
        // is 27.5 + 0.5 = 28 px.
        return (int)(dp * density + 0.5f);
    }

    public static Context getAppContext() {
        return MyApplication.getApplication();
    }

    /**
     * adjustImageView, loadProductImage and getString below only forward to the methods they call.
     */
    public static void adjustImageView(int model, ImageView ivImage) {
        setProductImageLarge(model, ivImage);
    }

    public static void loadProductImage(String model, ImageView ivImage, boolean isLarge) {
        setProductImageByModel(model, ivImage, isLarge);
    }

    public static String getString(int stringId) {
        return getStringById(stringId);
    }
}
