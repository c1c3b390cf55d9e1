/*
 * A progress dialog that the user cannot dismiss. The constructor inflates the dialog_progressbar
 * layout, makes its background partly transparent, and turns off cancelling by back key and by
 * outside touch, so the calling code must dismiss it. setMessage replaces the text it shows.
 */
package cydera;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.renlario.aonicardv.app.R;

public class LoadingDialog extends Dialog {
    private Context context;
    private LayoutInflater inflater;
    private View view;
    private LinearLayout linearLayout = null;

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    private void initView() {
        inflater = LayoutInflater.from(context);

        view = inflater.inflate(R.layout.dialog_progressbar, null);
        linearLayout = view.findViewById(R.id.lin_dialog);
        // An alpha of 190 out of 255 keeps the background about three quarters opaque.
        linearLayout.getBackground().setAlpha(190);  //0~255透明度值 ,0为完全透明，255为不透明
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String msg) {
        // The text view is looked up in the view inflated at construction, so this works before or
        // after show.
        TextView textView = (TextView) view.findViewById(R.id.text_dialog);
        textView.setText(msg);
    }
}
