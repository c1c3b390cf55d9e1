/*
 * Builds an EditText and a clear ImageView in code inside a horizontal LinearLayout. A text
 * watcher and a focus listener both call updateClearButton, and the watcher also passes each new
 * text to the OnEditInputListener. Callers reach the field only through String getters and setters
 * for text and hint.
 */
package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 带清除按钮的输入框: an input line with a clear button at its end. The button shows while the
 * field has focus and text, and empties it. android:hint, android:inputType and android:text of
 * the layout go to the inner EditText. getText() returns the text as a String.
 */
public class ClearEditText extends LinearLayout {

    /**
     * Told of every change of the text.
     */
    public interface OnEditInputListener {
        void onEditInput(String text);
    }

    private EditText editText;
    private ImageView clearButton;
    private OnEditInputListener editInputListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        editText = new EditText(context);
        editText.setId(View.generateViewId());
        editText.setSingleLine(true);
        editText.setBackground(null);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        if (attrs != null) {
            // The attributes are read by name from the android namespace, with a resource
            // reference tried first. For hint="@string/x" the id is used; for hint="Name" the
            // resource lookup returns 0, so the literal string is used.
            String ns = "http://schemas.android.com/apk/res/android";
            int hintId = attrs.getAttributeResourceValue(ns, "hint", 0);
            if (hintId != 0) {
                editText.setHint(hintId);
            } else if (attrs.getAttributeValue(ns, "hint") != null) {
                editText.setHint(attrs.getAttributeValue(ns, "hint"));
            }
            int textId = attrs.getAttributeResourceValue(ns, "text", 0);
            if (textId != 0) {
                editText.setText(textId);
            } else if (attrs.getAttributeValue(ns, "text") != null) {
                editText.setText(attrs.getAttributeValue(ns, "text"));
            }
            // With no android:inputType the field gets plain text. With no attribute set at all,
            // setInputType is not called and the EditText keeps its own default.
            int inputType = attrs.getAttributeIntValue(ns, "inputType", InputType.TYPE_CLASS_TEXT);
            editText.setInputType(inputType);
        }
        // Zero width with weight 1 lets the field take whatever width is left beside the 32dp
        // button.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        clearButton = new ImageView(context);
        clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearButton.setContentDescription("clear");
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
        addView(clearButton, new LayoutParams(size, size));
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires afterTextChanged, so the listener hears "" and the button hides.
                editText.setText("");
            }
        });

        // Registered after the layout text was set, so that initial text is not reported to a
        // listener.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
                if (editInputListener != null) {
                    editInputListener.onEditInput(s.toString());
                }
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearButton();
            }
        });
        // Sets the starting visibility; the new field has no focus yet, so the button starts
        // hidden.
        updateClearButton();
    }

    private void updateClearButton() {
        // Uses the wrapper's enabled state. INVISIBLE keeps the button's space, so the field's
        // width does not jump when the button shows.
        boolean show = editText.hasFocus() && editText.length() > 0 && isEnabled();
        clearButton.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public String getText() {
        return editText.getText().toString();
    }

    /**
     * Sets the text and puts the cursor at its end.
     */
    public void setText(String text) {
        editText.setText(text);
        // The watcher fires here as well, so the listener hears text set from code as well as
        // typed text.
        editText.setSelection(editText.length());
    }

    public void setHintText(String hint) {
        editText.setHint(hint);
    }

    public void setOnEditInputListener(OnEditInputListener listener) {
        // Only one listener is kept: a new one replaces the old, and null stops notifications.
        this.editInputListener = listener;
    }
}
