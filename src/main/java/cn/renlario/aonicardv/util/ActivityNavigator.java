/*
 * Starts app screens from any Context, with string, int, boolean or Serializable extras, or for a
 * result from an Activity, and signs the user out to the login screen. Plain starts go through
 * start, which adds the new-task flag when the context is not an Activity. The for-result starts
 * call the Activity directly. Many public methods are only other names that forward to one
 * another, so changing one changes every caller of its aliases.
 */
package cn.renlario.aonicardv.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.module.ui.my.LoginActivity;

/**
 * Starts screens, with their extras, and sends the user back to the login screen.
 */
public class ActivityNavigator {

    public static void startActivityOfClass(Context context, Class<?> target) {
        start(context, new Intent(context, target));
    }

    public static void startActivity(Context context, Class<?> target) {
        // Forwards unchanged, as startWithExtra and startActivityWithStringExtra do to
        // startActivityWithExtra.
        startActivityOfClass(context, target);
    }

    public static void startActivityWithExtra(Context context, Class<?> target, String key, String value) {
        start(context, new Intent(context, target).putExtra(key, value));
    }

    public static void startWithExtra(Context context, Class<?> target, String key, String value) {
        startActivityWithExtra(context, target, key, value);
    }

    public static void startActivityWithStringExtra(Context context, Class<?> target, String key, String value) {
        startActivityWithExtra(context, target, key, value);
    }

    /**
     * This calls the Activity directly instead of start, so no new-task flag is added. With that
     * flag Android would hand back a cancelled result at once instead of the target's result.
     */
    public static void startActivityWithStringExtra(Activity activity, Class<?> target, String key, String value,
                                                    int requestCode) {
        activity.startActivityForResult(new Intent(activity, target).putExtra(key, value), requestCode);
    }

    /**
     * extras holds key, value, key, value, ...
     */
    public static void startActivityWithExtras(Context context, Class<?> target, String[] extras) {
        start(context, withExtras(new Intent(context, target), extras));
    }

    public static void startActivityForResultWithExtras(Activity activity, Class<?> target, String[] extras,
                                                        int requestCode) {
        activity.startActivityForResult(withExtras(new Intent(activity, target), extras), requestCode);
    }

    /**
     * The value is put as an int, so the target must read it with getIntExtra.
     */
    public static void startForResult(Activity activity, Class<?> target, String key, int value, int requestCode) {
        activity.startActivityForResult(new Intent(activity, target).putExtra(key, value), requestCode);
    }

    public static void startActivityWithBooleanExtra(Context context, Class<?> target, String key, String value,
                                                     String booleanKey, boolean booleanValue) {
        start(context, new Intent(context, target).putExtra(key, value).putExtra(booleanKey, booleanValue));
    }

    public static void startActivityWithSerializable(Context context, Class<?> target, String key, Serializable value,
                                                     String key2, Serializable value2) {
        // Either pair may hold any Serializable, and putSerializable stores the common boxed types
        // as their plain extra types.
        Intent intent = new Intent(context, target);
        putSerializable(intent, key, value);
        putSerializable(intent, key2, value2);
        start(context, intent);
    }

    /** Opens the system picker for an audio file; the result comes to onActivityResult. */
    public static void pickAudioFile(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any audio MIME type is offered, and CATEGORY_OPENABLE limits the picker to items that
        // can be opened as a stream.
        intent.setType("audio/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Signs the user out on this phone and shows the login screen as the only screen.
     */
    public static void clearLoginInfo(Activity activity) {
        // The session is cleared before the login screen starts, so it is already empty when that
        // screen runs.
        UserSession.clearUserInfo();
        Intent intent = new Intent(activity, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK drops the screens already in the task and leaves login alone.
        // finishAll and finish below then close the screens still open, so Back cannot lead to a
        // signed-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        BaseActivity.finishAll();
        activity.finish();
    }

    public static void navigateToLogin(Activity activity) {
        // navigateToLogin, restartToLogin and finishAllActivities all forward to clearLoginInfo
        // and behave exactly the same.
        clearLoginInfo(activity);
    }

    public static void restartToLogin(Activity activity) {
        clearLoginInfo(activity);
    }

    /** After a password change: every screen closes and the user signs in again. */
    public static void finishAllActivities(Activity activity) {
        clearLoginInfo(activity);
    }

    private static Intent withExtras(Intent intent, String[] extras) {
        if (extras != null) {
            // Walks key/value pairs, and the test i + 1 < length drops an unpaired last key, so
            // {"id", "7", "mode"} puts only id=7. A null array leaves the intent unchanged.
            for (int i = 0; i + 1 < extras.length; i += 2) {
                intent.putExtra(extras[i], extras[i + 1]);
            }
        }
        return intent;
    }

    private static void putSerializable(Intent intent, String key, Serializable value) {
        // Boxed Integer, String and Boolean are unwrapped and put with their own extra types, so
        // the target reads them with getIntExtra, getStringExtra or getBooleanExtra. Any other
        // value, null included, is stored as a Serializable.
        if (value instanceof Integer) {
            intent.putExtra(key, (int) (Integer) value);
        } else if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (boolean) (Boolean) value);
        } else {
            intent.putExtra(key, value);
        }
    }

    private static void start(Context context, Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK to start a screen from a non-Activity context
        // such as the application; an Activity starts it in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
