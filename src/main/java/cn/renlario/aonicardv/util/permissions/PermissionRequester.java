/*
 * Collects permission names and answers an OnPermissionCallback for each request. request checks
 * each name with isGranted and either reports at once or unwraps the context to an Activity and
 * adds a RequestFragment that carries the full list and the callback. The fragment asks the system
 * in onCreate, checks each name again when the result arrives, removes itself and calls onGranted,
 * onDenied or both. The static isGranted and openAppSettings helpers work without a requester;
 * with, from, request, start and callback just forward.
 */
package cn.renlario.aonicardv.util.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Requests runtime permissions and reports the result to an {@link OnPermissionCallback}:
 * {@code with(activity).permission(...).request(callback)}. Permissions already held are reported
 * at once; the others are asked through a headless fragment of the activity.
 */
public class PermissionRequester {

    private final Context context;
    /**
     * Kept in insertion order without duplicates, so permission(A, B).permission(A) asks for A and
     * then B, once each. request copies the set, so names added after that call do not change a
     * request already made.
     */
    private final Set<String> permissions = new LinkedHashSet<>();

    protected PermissionRequester(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new requester with an empty set, so separate chains never share
     * permissions.
     */
    public static PermissionRequester with(Context context) {
        return new PermissionRequester(context);
    }

    public static PermissionRequester from(Context context) {
        return with(context);
    }

    public static PermissionRequester request(Context context) {
        return with(context);
    }

    public PermissionRequester permission(String... permissions) {
        if (permissions != null) {
            this.permissions.addAll(Arrays.asList(permissions));
        }
        return this;
    }

    public PermissionRequester permission(List<String> permissions) {
        if (permissions != null) {
            this.permissions.addAll(permissions);
        }
        return this;
    }

    public PermissionRequester permissions(String... permissions) {
        return permission(permissions);
    }

    public PermissionRequester permissions(List<String> permissions) {
        return permission(permissions);
    }

    public void request(OnPermissionCallback callback) {
        List<String> all = new ArrayList<>(permissions);
        List<String> missing = new ArrayList<>();
        for (String permission : all) {
            if (!isGranted(context, permission)) {
                missing.add(permission);
            }
        }
        // Also taken when no permission was added: onGranted then gets an empty list with all set
        // to true. No fragment is used on this path, so the answer arrives before request returns.
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onGranted(all, true);
            }
            return;
        }
        Activity activity = findActivity(context);
        // Without a FragmentActivity behind the context nothing can be asked. The missing names
        // are reported as denied with never false, and the names already held are not reported.
        if (!(activity instanceof FragmentActivity)) {
            if (callback != null) {
                callback.onDenied(missing, false);
            }
            return;
        }
        // The tag is distinct for each fragment, so overlapping requests each add their own
        // fragment. commitAllowingStateLoss lets the add go through even after the activity's
        // state has been saved.
        RequestFragment fragment = new RequestFragment();
        // The fragment gets every requested name, held ones included, so its onGranted list can
        // contain permissions that were granted earlier.
        fragment.requested = all;
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "permission_request_" + System.identityHashCode(fragment))
                .commitAllowingStateLoss();
    }

    public void start(OnPermissionCallback callback) {
        request(callback);
    }

    public void callback(OnPermissionCallback callback) {
        request(callback);
    }

    /**
     * Storage permissions that no longer have any effect on newer systems count as held there:
     * WRITE_EXTERNAL_STORAGE from Android 11, READ_EXTERNAL_STORAGE from Android 13.
     */
    public static boolean isGranted(Context context, String permission) {
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return true;
        }
        if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        // Below Android 10 there is no separate background location permission, so here it counts
        // as held exactly when ACCESS_FINE_LOCATION is.
        if (Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(permission)
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true for an empty array and stops at the first name that is not held.
     */
    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /** Opens this app's page in the system settings, where permissions can be switched on. */
    public static void openAppSettings(Context context, List<String> permissions) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK; an Activity opens the page in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openAppSettings(Context context, String... permissions) {
        openAppSettings(context, Arrays.asList(permissions));
    }

    public static void openPermissionSettings(Context context, List<String> permissions) {
        openAppSettings(context, permissions);
    }

    public static void openPermissionSettings(Context context, String... permissions) {
        openAppSettings(context, Arrays.asList(permissions));
    }

    public static void openSettings(Context context, List<String> permissions) {
        openAppSettings(context, permissions);
    }

    public static void openSettings(Context context, String... permissions) {
        openAppSettings(context, Arrays.asList(permissions));
    }

    public static void startPermissionActivity(Context context, List<String> permissions) {
        openAppSettings(context, permissions);
    }

    public static void startPermissionActivity(Context context, String... permissions) {
        openAppSettings(context, Arrays.asList(permissions));
    }

    /**
     * Unwraps ContextWrapper layers through getBaseContext until it reaches an Activity. An
     * application context, or a base context that is not a wrapper, gives null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Headless fragment that asks the system and hands the answer to the callback.
     */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x5e11;
        List<String> requested;
        OnPermissionCallback callback;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (requested == null) {
                // Re-created by the system after a process death: nobody is waiting any more.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(requested.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            super.onRequestPermissionsResult(requestCode, names, results);
            if (requestCode != REQUEST_CODE) {
                return;
            }
            Activity activity = getActivity();
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (String permission : requested) {
                // Each requested name is checked again with isGranted instead of being read from
                // results, so the version rules there still apply; for example,
                // WRITE_EXTERNAL_STORAGE on Android 11 lands in granted. With no activity, each
                // name counts as denied and never stays false.
                if (activity != null && isGranted(activity, permission)) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                    // A denied name for which the system would show no rationale is taken as
                    // "don't ask again", and this sets never for the whole denied list.
                    if (activity != null && !shouldShowRequestPermissionRationale(permission)) {
                        never = true;
                    }
                }
            }
            // The callback is taken and cleared before the fragment removes itself, so a repeated
            // result for this fragment finds it null and reports nothing.
            OnPermissionCallback target = callback;
            callback = null;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (target == null) {
                return;
            }
            // Both callbacks can run. With A granted and B denied, the callback gets
            // onGranted([A], false) and then onDenied([B], never).
            if (!granted.isEmpty()) {
                target.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                target.onDenied(denied, never);
            }
        }
    }
}
