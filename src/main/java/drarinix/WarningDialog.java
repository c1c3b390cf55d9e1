/*
 * Shows a non-cancelable, full-width warning. Callers set the text with the chainable
 * setWarningText and attach their own listener to the public okButton, which is the only way out.
 */
package drarinix;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.widget.AdaptionSizeTextView;

public class WarningDialog extends Dialog {
    private AdaptionSizeTextView warningText;
    public TextView okButton;
    /**
     * Layout and views are ready after construction, so setWarningText can be called before
     * show().
     */
    public WarningDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_warning);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        warningText = (AdaptionSizeTextView) findViewById(R.id.tv_warning_word);
        okButton = (TextView) findViewById(R.id.tv_ok);
    }

    public WarningDialog setWarningText(String text){
        warningText.setText(text);
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width is set after super.onCreate, once the window is set up; it fills the screen width
        // and sizes the height to the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onWindowFocusChanged (boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        final Window window = getWindow();
        // getWindow can return null, so focus changes are handled only when a window exists.
        if (hasFocus && window != null) {
            final View decor = window.getDecorView();
            // force a layout pass when the window was attached without a size
            if (decor.getHeight() == 0 || decor.getWidth() == 0) {
                decor.requestLayout();
            }
        }
    }
}
