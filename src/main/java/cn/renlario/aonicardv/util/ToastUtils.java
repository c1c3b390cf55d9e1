package cn.renlario.aonicardv.util;

import android.content.Context;
import android.widget.Toast;

import cn.renlario.aonicardv.avaett.R;

/**
 * Shows the message for an error code of the account server (or of the HTTP layer).
 */
public class ToastUtils {

    public static void showErrorToast(Context context, int code) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, errorMessage(context, code), Toast.LENGTH_SHORT).show();
    }

    /**
     * 1000010: the session expired; 1002/1005/1006/1010: the network (no connection, SSL,
     * timeout, unknown host); anything else: the generic error with its code.
     */
    public static String errorMessage(Context context, int code) {
        switch (code) {
            case 1000010:
                return context.getString(R.string.tips_requst_error_long_time_no_operation);
            case 1002:
            case 1005:
            case 1006:
            case 1010:
                return context.getString(R.string.tips_network_connect_failed);
            default:
                return context.getString(R.string.core_request_failed, code);
        }
    }
}
