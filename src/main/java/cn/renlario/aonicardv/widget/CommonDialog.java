/*
 * Builds Android dialogs for the app from several fixed layouts through one configurable builder.
 * Setter calls store titles, texts, listeners and window options in builder fields. Each create
 * method then inflates its layout and applies only the fields that differ from their unset marker
 * (-1, null or 2). It wires button clicks to the stored listeners and gives the window the same
 * dim, size, gravity and animation treatment. Click handlers read the listener fields and the
 * shared dialog field when a click happens, not when the dialog is built.
 */
package cn.renlario.aonicardv.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.adpter.listener.OnEditDeviceClickListener;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.ScreenUtils;
import cn.renlario.aonicardv.util.StringUtils;
import units.UnitUtils;

/**
 * Dialog subclass with no behaviour of its own; every view, listener and window setting is applied
 * from outside by its nested Builder.
 */
public class CommonDialog extends Dialog {
    public CommonDialog(Activity context, int theme) {
        super(context, theme);
    }

    /**
     * Collects configuration through chained setters that each return this; any create method may
     * then be called, possibly more than once, each time inflating fresh views from the current
     * field values.
     */
    public static class Builder {
        private Activity mContext;
        private LayoutInflater mInflater;
        /**
         * Overwritten by every create method; all click handlers pass and cancel this field rather
         * than a local, so they act on whichever dialog this builder created last.
         */
        private CommonDialog dialog;
        private View contentView, customView;
        /**
         * closeListener has no setter in this class; while it stays null the close icon in the
         * content and unsubscribe layouts is hidden.
         */
        private DialogInterface.OnClickListener positiveListener, negativeListener, closeListener;
        private OnEditDeviceClickListener editListener;
        private LinearLayout contentLayout;
        private ImageView titleIconView;
        private TextView titleTextView, messageTextView;
        private CharSequence positiveText, negativeText, hintText, titleText, messageText;
        /**
         * mCancelable and mCancelableOnTouchOutside start true, so a dialog closes on back press
         * and outside touch unless a setter turns that off.
         */
        private boolean isFullHeight = false, mCancelableOnTouchOutside = true, mCancelable = true;
        /**
         * A value of -1 means unset and makes the create methods keep what the layout defines; for
         * backgroundColor this also means opaque white (0xFFFFFFFF is -1 as an int) cannot be
         * applied through it.
         */
        private int backgroundId = -1, backgroundColor = -1, titleVisibility = View.VISIBLE, titleBackgroundId = -1, titleIconId = -1,
                titleTextColor = -1, dividerVisibility = View.GONE, buttonVisibility = View.VISIBLE, messageTextColor = -1
                , messageGravity = Gravity.START | Gravity.TOP,positiveTextColor = -1,positiveBackgroundId = -1,
                negativeTextColor = -1,negativeBackgroundId = -1,animId = -1,gravityOffset = -1,gravity = Gravity.CENTER;
        /**
         * Seconds left before the update-success button becomes clickable;
         * createUpdateSuccessDialog resets it to 10 and its handler counts it down.
         */
        private int countdown = 10;
        /**
         * dimAmount 2 is the unset marker because it lies outside the 0..1 range the create
         * methods accept; messageTextSize -1 leaves the layout's text size.
         */
        private float messageTextSize = -1,dimAmount = 2;
        private CharSequence[] items = null;
        private int selectedItem = -1;
        private CharSequence[] itemLabels;
        private Boolean[] checkedStates;
        /**
         * Set by createContentDialog to the line near the buttons, which shares buttonVisibility
         * with the positive button.
         */
        private View dividerLine;
        private ProgressBar progressBar;
        /**
         * singleButton makes createMessageDialog use the log layout with its one button;
         * textSelectable is only read by showLogDialog.
         */
        private boolean singleButton = false, textSelectable = false;
        /**
         * 0 means keep the wrap-content height; any other value, including the negative
         * WindowManager size constants, replaces it in createMessageDialog.
         */
        private int windowHeight = 0;
        /**
         * Values of zero or below leave the width as the inner create method set it.
         */
        private float widthScale = -1;

        /**
         * The inflater comes from the activity itself, so every inflated layout uses that
         * activity's context.
         */
        @SuppressLint("ServiceCast")
        public Builder(Activity context) {
            this.mContext = context;
            mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        }

        public Builder setTitle(CharSequence text) {
            this.titleText = text;
            return this;
        }

        public Builder setMessage(CharSequence text) {
            this.messageText = text;
            return this;
        }

        /**
         * Only createEditDeviceDialog reads the hint, as the empty-field hint of its name input.
         */
        public Builder setHint(CharSequence text) {
            this.hintText = text;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener mlistener) {
            this.positiveText = text;
            this.positiveListener = mlistener;
            return this;
        }

        /**
         * Shares negativeText with setNegativeButton, so whichever is called last sets the label;
         * editListener is used only by createEditDeviceDialog, and negativeListener by the other
         * dialogs.
         */
        public Builder setNegativeEditButton(CharSequence text, OnEditDeviceClickListener mlistener) {
            this.negativeText = text;
            this.editListener = mlistener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener Listener) {
            this.negativeText = text;
            this.negativeListener = Listener;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            this.mCancelableOnTouchOutside = cancel;
            return this;
        }

        public Builder setCancelable(boolean cancel) {
            this.mCancelable = cancel;
            return this;
        }

        /**
         * -1 restores the default, CD_Dialog_Anim.
         */
        public Builder setAnimation(int animId) {
            this.animId = animId;
            return this;
        }
        /**
         * Values outside 0..1 are ignored by every create method, leaving the window's existing
         * dim amount.
         */
        public Builder setDimAmount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        // The callers name the two buttons by their role: "cancel" is the positive slot, which
        // only runs its listener, and "confirm" the negative slot, which also cancels the dialog.
        public Builder setCancelButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(text, listener);
        }

        public Builder setConfirmButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(text, listener);
        }

        /** The text an edit dialog starts with; createEditDeviceDialog fills it from messageText. */
        public Builder setEditText(String text) {
            return setMessage(text);
        }

        /**
         * Only createMessageDialog reads this flag.
         */
        public Builder setSingleButton(boolean singleButton) {
            this.singleButton = singleButton;
            return this;
        }

        /**
         * Only showLogDialog reads this flag, letting the user select and copy the message.
         */
        public Builder setTextSelectable(boolean textSelectable) {
            this.textSelectable = textSelectable;
            return this;
        }

        /**
         * Only createEditDeviceDialog reads this flag, making its panel as tall as it is wide.
         */
        public Builder setFullHeight(boolean fullHeight) {
            this.isFullHeight = fullHeight;
            return this;
        }

        /** Window height for createMessageDialog, in pixels or a WindowManager.LayoutParams constant. */
        public Builder setHeight(int height) {
            this.windowHeight = height;
            return this;
        }

        /** Window width for createMessageDialog as a share of the screen width, e.g. 0.6. */
        public Builder setWidthScale(float widthScale) {
            this.widthScale = widthScale;
            return this;
        }

        /**
         * The default build is the content dialog with title, message and two buttons.
         */
        public CommonDialog create() {
            return createContentDialog();
        }

        /**
         * Same as createStoragePermissionDialog.
         */
        public CommonDialog createPermissionDialog() {
            return createStoragePermissionDialog();
        }

        /**
         * A message dialog: with a single button the log layout (message and one button), else the
         * content layout; then sized by setWidthScale and setHeight when they were given.
         */
        public CommonDialog createMessageDialog() {
            CommonDialog messageDialog = singleButton ? showLogDialog() : createContentDialog();
            // The inner create method has already set width and height to WRAP_CONTENT, so these
            // overrides apply on top of that.
            WindowManager.LayoutParams params = messageDialog.getWindow().getAttributes();
            // Example: a screenWidth of 1080 with widthScale 0.6 gives a window 648 pixels wide;
            // the cast drops any fraction.
            if (widthScale > 0) {
                params.width = (int) (ScreenUtils.screenWidth * widthScale);
            }
            // Without setHeight the height stays WRAP_CONTENT from the inner create method.
            if (windowHeight != 0) {
                params.height = windowHeight;
            }
            messageDialog.getWindow().setAttributes(params);
            return messageDialog;
        }

        /**
         * General dialog: optional title bar and icon, then either the message text or a custom
         * view, then up to two buttons and a close icon, each shown only when its text or listener
         * exists.
         */
        @SuppressLint("InflateParams")
        public CommonDialog createContentDialog() {
            dialog = new CommonDialog(mContext, R.style.CD_Dialog_Theme);
            contentView = mInflater.inflate(R.layout.cd_dialog_content, null);
            LinearLayout mLinearLayout = (LinearLayout) contentView.findViewById(R.id.layout_dialog);
            // A background resource wins over a background colour when both are set.
            if (backgroundId != -1) {
                mLinearLayout.setBackgroundResource(backgroundId);
            } else if (backgroundColor != -1) {
                mLinearLayout.setBackgroundColor(backgroundColor);
            }

            // Panel width is screen width minus a 60 dp margin; for example if dp2px returns 180
            // for 60 dp, a 1080-pixel screen gives 900.
            int width = ScreenUtils.screenWidth- UnitUtils.dp2px(mContext, 60);
            if (width < 0) {
                // Fallback for a screen narrower than the margin, subtracting 50 raw pixels
                // instead of the dp value.
                width = ScreenUtils.screenWidth- 50;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLinearLayout.setLayoutParams(params);
            // The title bar's visibility is always applied, even when no title text is set.
            LinearLayout layout_title = (LinearLayout) contentView.findViewById(R.id.layout_title);
            layout_title.setVisibility(titleVisibility);
            if (titleBackgroundId != -1) {
                layout_title.setBackgroundResource(titleBackgroundId);
            }
            titleIconView = (ImageView) contentView.findViewById(R.id.title_icon);
            // The field keeps this line near the buttons, while the local declared below with the
            // same name refers to the title divider.
            dividerLine = contentView.findViewById(R.id.v_bt_line);
            dividerLine.setVisibility(buttonVisibility);
            // The icon only becomes visible when a resource was given; otherwise it keeps the
            // visibility set in the layout.
            if (titleIconId != -1) {
                titleIconView.setVisibility(View.VISIBLE);
                titleIconView.setImageResource(titleIconId);
            }
            titleTextView = (TextView) contentView.findViewById(R.id.title_text);

            // An empty or null title leaves the layout's own title text in place.
            if (titleText != null && titleText.length() > 0) {
                titleTextView.setText(titleText);

            }

            if (titleTextColor != -1) {
                titleTextView.setTextColor(titleTextColor);
            }
            // This local hides the dividerLine field for the rest of the method.
            View dividerLine = contentView.findViewById(R.id.dividerline_title);
            dividerLine.setVisibility(dividerVisibility);
            contentLayout = (LinearLayout) contentView.findViewById(R.id.layout_content);
            // The message takes priority; a custom view is used only when messageText is null.
            if (messageText != null) {
                Logger.logWarning("-------------","---------------contentText-----:"+messageText);
                messageTextView = (TextView) contentView.findViewById(R.id.content_message);
                messageTextView.setText(messageText);
                if (messageTextSize != -1) {
                    messageTextView.setTextSize(messageTextSize);
                }
                if (messageTextColor != -1) {
                    messageTextView.setTextColor(messageTextColor);
                }
                // Defaults to START | TOP unless messageGravity was changed.
                messageTextView.setGravity(messageGravity);
            } else if (customView != null) {
                // Clears the content area first so the custom view replaces the layout's message
                // view instead of sitting beside it.
                contentLayout.removeAllViews();
                contentLayout.addView(this.customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            //不管如何都存在两个按钮，一个是positive,一个是negative,否则直接隐藏
            TextView positiveButton = (TextView) contentView.findViewById(R.id.btn_positive);
            // Shown per buttonVisibility, then hidden below if there is no label, so an empty
            // label always hides it.
            positiveButton.setVisibility(buttonVisibility);
            if (positiveText != null && positiveText.length() > 0) {
                positiveButton.setText(positiveText);
                if (positiveTextColor != -1) {
                    positiveButton.setTextColor(positiveTextColor);
                }
                if (positiveBackgroundId != -1) {
                    positiveButton.setBackgroundResource(positiveBackgroundId);
                }
                // The listener field is read at click time, so a listener set after create still
                // receives clicks; the dialog is not closed here.
                positiveButton.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                if (positiveListener != null) {
                                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                }
                            }
                        });
            } else {
                // if no confirm button just set the visibility to GONE
                positiveButton.setVisibility(View.GONE);
            }

            // set the cancel button
            TextView negativeButton = (TextView) contentView.findViewById(R.id.btn_negative);
            // Unlike the positive button, this one ignores buttonVisibility and depends only on
            // its label.
            if (negativeText != null && negativeText.length() > 0) {
                negativeButton.setText(negativeText);
                if (negativeTextColor != -1) {
                    negativeButton.setTextColor(negativeTextColor);
                }
                if (negativeBackgroundId != -1) {
                    negativeButton.setBackgroundResource(negativeBackgroundId);
                }
                negativeButton.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                if (negativeListener != null) {
                                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                }
                                // Runs after the listener, so the listener sees the dialog still
                                // open; cancel also fires any cancel listener on the dialog.
                                dialog.cancel();
                            }
                        });
            } else {
                // if no cancel button just set the visibility to GONE
                negativeButton.setVisibility(View.GONE);
            }
            ImageView closeButton = (ImageView) contentView.findViewById(R.id.btn_close);
            // The close icon exists only when a close listener is set.
            if (this.closeListener != null) {
                closeButton.setVisibility(View.VISIBLE);
                closeButton.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                // Reports the close as a negative click, so the listener cannot
                                // tell it from the negative button by the which value.
                                closeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                dialog.cancel();
                            }
                        });
            } else {
                // if no close listener just set the visibility to GONE
                closeButton.setVisibility(View.GONE);
            }

            // All view setup happens before setContentView; the window settings below follow it.
            dialog.setContentView(contentView);
            dialog.setCanceledOnTouchOutside(mCancelableOnTouchOutside);
            dialog.setCancelable(mCancelable);

            Window dialogWindow = dialog.getWindow();
            // Dims whatever lies behind the dialog window.
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            final WindowManager.LayoutParams params2 = dialogWindow.getAttributes();
            // The panel's own layout params fix its width, so the window wraps around it.
            params2.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params2.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(params2);

            // Example: 0.5 is written into the params, while the default 2 or a value such as 1.5
            // leaves them as they are.
            if(dimAmount!=2){
                if(dimAmount>=0.0f && dimAmount<=1.0f){
                    params2.dimAmount = dimAmount;
                }
            }
            // CENTER unless gravity was changed.
            dialogWindow.setGravity(gravity);
            // A custom animation id replaces the builder's default window animation.
            if (animId != -1) {
                dialogWindow.setWindowAnimations(animId);
            } else {
                dialogWindow.setWindowAnimations(R.style.CD_Dialog_Anim);
            }
            return dialog;
        }

        /**
         * Loading dialog showing a progress bar and an optional message, with no buttons and its
         * panel sized to its content.
         */
        @SuppressLint("InflateParams")
        public CommonDialog createLoadDialog() {
            dialog = new CommonDialog(mContext, R.style.CD_Dialog_Theme);
            contentView = mInflater.inflate(R.layout.cd_load_dialog_content, null);
            LinearLayout mLinearLayout = (LinearLayout) contentView.findViewById(R.id.layout_load_dialog);
            if (backgroundId != -1) {
                mLinearLayout.setBackgroundResource(backgroundId);
            } else if (backgroundColor != -1) {
                mLinearLayout.setBackgroundColor(backgroundColor);
            }

            // Unlike the content dialog, the panel is not given a screen-based width here.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLinearLayout.setLayoutParams(params);
            // When messageText is null, the layout's own loading text stays.
            if (messageText != null) {
                messageTextView = (TextView) contentView.findViewById(R.id.tv_load_dialog);
                messageTextView.setText(messageText);
                if (messageTextSize != -1) {
                    messageTextView.setTextSize(messageTextSize);
                }
                if (messageTextColor != -1) {
                    messageTextView.setTextColor(messageTextColor);
                }
            }
            // Kept in the builder field; this method does nothing else with it.
            progressBar = (ProgressBar) contentView.findViewById(R.id.pb_load_dialog);

            dialog.setContentView(contentView);
            dialog.setCanceledOnTouchOutside(mCancelableOnTouchOutside);
            dialog.setCancelable(mCancelable);

            Window dialogWindow = dialog.getWindow();
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            final WindowManager.LayoutParams params2 = dialogWindow.getAttributes();
            params2.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params2.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(params2);
            if(dimAmount!=2){
                if(dimAmount>=0.0f && dimAmount<=1.0f){
                    params2.dimAmount = dimAmount;
                }
            }
            dialogWindow.setGravity(gravity);
            if (animId != -1) {
                dialogWindow.setWindowAnimations(animId);
            } else {
                dialogWindow.setWindowAnimations(R.style.CD_Dialog_Anim);
            }
            return dialog;
        }

        /**
         * Privacy dialog with one button; text comes from the layout and only the positive
         * listener and buttonVisibility are used.
         */
        @SuppressLint("InflateParams")
        public CommonDialog createPrivacyDialog(){
            dialog = new CommonDialog(mContext, R.style.CD_Dialog_Theme);
            contentView = mInflater.inflate(R.layout.cd_dialog_privacy_content, null);

            TextView btn_ok = (TextView)contentView.findViewById(R.id.btn_ok);
            btn_ok.setVisibility(buttonVisibility);

            // The button only notifies the positive listener and does not close the dialog.
            btn_ok.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            if (positiveListener != null) {
                                positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }
                        }
                    });

            dialog.setContentView(contentView);
            dialog.setCanceledOnTouchOutside(mCancelableOnTouchOutside);
            dialog.setCancelable(mCancelable);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            final WindowManager.LayoutParams params2 = dialogWindow.getAttributes();
            params2.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params2.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(params2);
            if(dimAmount!=2){
                if(dimAmount>=0.0f && dimAmount<=1.0f){
                    params2.dimAmount = dimAmount;
                }
            }
            dialogWindow.setGravity(gravity);
            if (animId != -1) {
                dialogWindow.setWindowAnimations(animId);
            } else {
                dialogWindow.setWindowAnimations(R.style.CD_Dialog_Anim);
            }
            return dialog;
        }

        /**
         * One-button message dialog, used by createMessageDialog when singleButton is set; the
         * positive listener handles its button.
         */
        @SuppressLint("InflateParams")
        public CommonDialog showLogDialog(){
            dialog = new CommonDialog(mContext, R.style.CD_Dialog_Theme);
            contentView = mInflater.inflate(R.layout.cd_dialog_show_log, null);

            messageTextView = (TextView)contentView.findViewById(R.id.content_message);
            // Set even when messageText is null, in which case TextView shows no text.
            messageTextView.setText(messageText);
            // Selection is enabled only when setTextSelectable(true) was called.
            messageTextView.setTextIsSelectable(textSelectable);

            TextView btn_ok = (TextView)contentView.findViewById(R.id.btn_ok);
            btn_ok.setVisibility(buttonVisibility);

            // Only reports the click; the listener must dismiss the dialog itself.
            btn_ok.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            if (positiveListener != null) {
                                positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }
                        }
                    });

            dialog.setContentView(contentView);
            dialog.setCanceledOnTouchOutside(mCancelableOnTouchOutside);
            dialog.setCancelable(mCancelable);

            Window dialogWindow = dialog.getWindow();
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            final WindowManager.LayoutParams params2 = dialogWindow.getAttributes();
            params2.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params2.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(params2);

            if(dimAmount!=2){
                if(dimAmount>=0.0f && dimAmount<=1.0f){
                    params2.dimAmount = dimAmount;
                }
            }
            dialogWindow.setGravity(gravity);
            if (animId != -1) {
                dialogWindow.setWindowAnimations(animId);
            } else {
                dialogWindow.setWindowAnimations(R.style.CD_Dialog_Anim);
            }
            return dialog;
        }

        //存储空间来源权限对话框
        @SuppressLint("InflateParams")
        public CommonDialog createStoragePermissionDialog() {
            // Storage permission dialog: the layout provides all text, and the builder only
            // supplies the background, width, listeners and window settings.
            dialog = new CommonDialog(mContext, R.style.CD_Dialog_Theme);
            contentView = mInflater.inflate(R.layout.cd_dialog_permission_storage_content, null);
            LinearLayout mLinearLayout = (LinearLayout) contentView.findViewById(R.id.layout_dialog);
            if (backgroundId != -1) {
                mLinearLayout.setBackgroundResource(backgroundId);
            } else if (backgroundColor != -1) {
                mLinearLayout.setBackgroundColor(backgroundColor);
            }
            int width = ScreenUtils.screenWidth - UnitUtils.dp2px(mContext, 60);
            if (width < 0) {
                width = ScreenUtils.screenWidth - 50;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLinearLayout.setLayoutParams(params);

            // Neither button closes the dialog; each only reports its click to the matching
            // listener.
            TextView btn_positive = (TextView)contentView.findViewById(R.id.btn_positive);
            btn_positive.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            if (positiveListener != null) {
                                positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }
                        }
                    });
            // The negative listener gets BUTTON_NEGATIVE, but unlike the content dialog the dialog
            // stays open.
            TextView tv_dialog_negative = (TextView)contentView.findViewById(R.id.btn_negative);
            tv_dialog_negative.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            if (negativeListener != null) {
                                negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            }
                        }
                    });

            dialog.setContentView(contentView);
            dialog.setCanceledOnTouchOutside(mCancelableOnTouchOutside);
            dialog.setCancelable(mCancelable);

            Window dialogWindow = dialog.getWindow();
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            final WindowManager.LayoutParams params2 = dialogWindow.getAttributes();
            params2.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params2.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(params2);

            if(dimAmount!=2){
                if(dimAmount>=0.0f && dimAmount<=1.0f){
                    params2.dimAmount = dimAmount;
                }
            }
            dialogWindow.setGravity(gravity);
            if (animId != -1) {
                dialogWindow.setWindowAnimations(animId);
            } else {
                dialogWindow.setWindowAnimations(R.style.CD_Dialog_Anim);
            }
            return dialog;
        }

        //位置信息权限对话框
        @SuppressLint("InflateParams")
        public CommonDialog createLocationPermissionDialog() {
            // Location permission dialog, built the same way as the storage one from a different
            // layout; neither button closes it.
            dialog = new CommonDialog(mContext, R.style.CD_Dialog_Theme);
            contentView = mInflater.inflate(R.layout.cd_dialog_permission_location_content, null);
            LinearLayout mLinearLayout = (LinearLayout) contentView.findViewById(R.id.layout_dialog);
            if (backgroundId != -1) {
                mLinearLayout.setBackgroundResource(backgroundId);
            } else if (backgroundColor != -1) {
                mLinearLayout.setBackgroundColor(backgroundColor);
            }
            int width = ScreenUtils.screenWidth - UnitUtils.dp2px(mContext, 60);
            if (width < 0) {
                width = ScreenUtils.screenWidth - 50;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLinearLayout.setLayoutParams(params);

            // Labels come from the layout, so positiveText and negativeText have no effect here.
            TextView btn_positive = (TextView)contentView.findViewById(R.id.btn_positive);
            btn_positive.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            if (positiveListener != null) {
                                positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }
                        }
                    });
            TextView tv_dialog_negative = (TextView)contentView.findViewById(R.id.btn_negative);
            tv_dialog_negative.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            if (negativeListener != null) {
                                negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            }
                        }
                    });

            dialog.setContentView(contentView);
            dialog.setCanceledOnTouchOutside(mCancelableOnTouchOutside);
            dialog.setCancelable(mCancelable);

            Window dialogWindow = dialog.getWindow();
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            final WindowManager.LayoutParams params2 = dialogWindow.getAttributes();
            params2.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params2.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(params2);

            if(dimAmount!=2){
                if(dimAmount>=0.0f && dimAmount<=1.0f){
                    params2.dimAmount = dimAmount;
                }
            }
            dialogWindow.setGravity(gravity);
            if (animId != -1) {
                dialogWindow.setWindowAnimations(animId);
            } else {
                dialogWindow.setWindowAnimations(R.style.CD_Dialog_Anim);
            }
            return dialog;
        }

        @SuppressLint("InflateParams")
        public CommonDialog createUnsubscribeDialog(){
            // Unsubscribe dialog with the same button and close-icon rules as the content dialog,
            // but no title or message handling.
            dialog = new CommonDialog(mContext, R.style.CD_Dialog_Theme);
            contentView = mInflater.inflate(R.layout.cd_dialog_unsubscribe_content, null);
            LinearLayout mLinearLayout = (LinearLayout) contentView.findViewById(R.id.layout_dialog);
            if (backgroundId != -1) {
                mLinearLayout.setBackgroundResource(backgroundId);
            } else if (backgroundColor != -1) {
                mLinearLayout.setBackgroundColor(backgroundColor);
            }
            int width = ScreenUtils.screenWidth - UnitUtils.dp2px(mContext, 60);
            if (width < 0) {
                width = ScreenUtils.screenWidth - 50;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLinearLayout.setLayoutParams(params);

            // Hidden when positiveText is empty, even if buttonVisibility is VISIBLE.
            TextView positiveButton = (TextView) contentView.findViewById(R.id.btn_positive);
            positiveButton.setVisibility(buttonVisibility);
            if (positiveText != null && positiveText.length() > 0) {
                positiveButton.setText(positiveText);
                if (positiveTextColor != -1) {
                    positiveButton.setTextColor(positiveTextColor);
                }
                if (positiveBackgroundId != -1) {
                    positiveButton.setBackgroundResource(positiveBackgroundId);
                }
                positiveButton.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                if (positiveListener != null) {
                                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                                }
                            }
                        });
            } else {
                // if no confirm button just set the visibility to GONE
                positiveButton.setVisibility(View.GONE);
            }

            // set the cancel button
            TextView negativeButton = (TextView) contentView.findViewById(R.id.btn_negative);
            if (negativeText != null && negativeText.length() > 0) {
                negativeButton.setText(negativeText);
                if (negativeTextColor != -1) {
                    negativeButton.setTextColor(negativeTextColor);
                }
                if (negativeBackgroundId != -1) {
                    negativeButton.setBackgroundResource(negativeBackgroundId);
                }
                negativeButton.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                if (negativeListener != null) {
                                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                }
                                // As in the content dialog, the negative button closes the dialog
                                // after its listener runs.
                                dialog.cancel();
                            }
                        });
            } else {
                // if no cancel button just set the visibility to GONE
                negativeButton.setVisibility(View.GONE);
            }
            ImageView closeButton = (ImageView) contentView.findViewById(R.id.btn_close);
            if (this.closeListener != null) {
                closeButton.setVisibility(View.VISIBLE);
                closeButton.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                closeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                                dialog.cancel();
                            }
                        });
            } else {
                // if no close listener just set the visibility to GONE
                closeButton.setVisibility(View.GONE);
            }

            dialog.setContentView(contentView);
            dialog.setCanceledOnTouchOutside(mCancelableOnTouchOutside);
            dialog.setCancelable(mCancelable);

            Window dialogWindow = dialog.getWindow();
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            final WindowManager.LayoutParams params2 = dialogWindow.getAttributes();
            params2.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params2.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(params2);

            if(dimAmount!=2){
                if(dimAmount>=0.0f && dimAmount<=1.0f){
                    params2.dimAmount = dimAmount;
                }
            }
            dialogWindow.setGravity(gravity);
            if (animId != -1) {
                dialogWindow.setWindowAnimations(animId);
            } else {
                dialogWindow.setWindowAnimations(R.style.CD_Dialog_Anim);
            }
            return dialog;
        }

        //升级成功后对话框
        @SuppressLint("InflateParams")
        public CommonDialog createUpdateSuccessDialog() {
            // Reset on every call, so each new dialog starts its wait at 10 seconds.
            countdown = 10;
            dialog = new CommonDialog(mContext, R.style.CD_Dialog_Theme);
            contentView = mInflater.inflate(R.layout.cd_dialog_update_success_content, null);
            LinearLayout mLinearLayout = (LinearLayout) contentView.findViewById(R.id.layout_dialog);
            if (backgroundId != -1) {
                mLinearLayout.setBackgroundResource(backgroundId);
            } else if (backgroundColor != -1) {
                mLinearLayout.setBackgroundColor(backgroundColor);
            }
            int width = ScreenUtils.screenWidth - UnitUtils.dp2px(mContext, 60);
            if (width < 0) {
                width = ScreenUtils.screenWidth - 50;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLinearLayout.setLayoutParams(params);

            TextView btn_ok = (TextView) contentView.findViewById(R.id.btn_ok);
            btn_ok.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            if (positiveListener != null) {
                                positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }
                        }
                    });
            // Must follow setOnClickListener, which makes a view clickable again; done in the
            // other order, the button would be tappable from the start.
            btn_ok.setClickable(false);
            btn_ok.setTextColor(mContext.getResources().getColor(R.color.privacy_no_agree_color));
            // The string resource is a format pattern that receives the remaining seconds.
            btn_ok.setText(String.format(mContext.getResources().getString(R.string.firmware_update_bt_hint), countdown));
            // Counts down once per second before the button becomes clickable
            @SuppressLint("HandlerLeak") Handler handler = new Handler(mContext.getMainLooper()){
                @Override
                public void handleMessage(Message msg) {
                    // 100 is the only message this handler reacts to.
                    if (msg.what == 100) {
                        countdown -= 1;
                        // Trace: the first tick turns 10 into 9 and shows it; the tenth tick, 10
                        // seconds after creation, reaches 0, enables the button and stops
                        // rescheduling.
                        if (countdown <= 0) {
                            if (btn_ok != null) {
                                btn_ok.setClickable(true);
                                btn_ok.setTextColor(mContext.getResources().getColor(R.color.privacy_content_special_color));
                                btn_ok.setText(mContext.getResources().getText(R.string.firmware_update_bt_ok));
                            }
                        } else {
                            if (btn_ok != null) {
                                btn_ok.setTextColor(mContext.getResources().getColor(R.color.privacy_no_agree_color));
                                btn_ok.setText(String.format(mContext.getResources().getString(R.string.firmware_update_bt_hint), countdown));
                            }
                            // Schedules the next tick only while time remains, which ends the loop
                            // once the count reaches zero.
                            this.sendEmptyMessageDelayed(100, 1000);
                        }
                    }
                }
            };
            // The first tick runs one second after creation, while the button still shows the
            // starting count of 10.
            handler.sendEmptyMessageDelayed(100, 1000);

            dialog.setContentView(contentView);
            dialog.setCanceledOnTouchOutside(mCancelableOnTouchOutside);
            dialog.setCancelable(mCancelable);

            Window dialogWindow = dialog.getWindow();
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            final WindowManager.LayoutParams params2 = dialogWindow.getAttributes();
            params2.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params2.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(params2);

            if(dimAmount!=2){
                if(dimAmount>=0.0f && dimAmount<=1.0f){
                    params2.dimAmount = dimAmount;
                }
            }
            dialogWindow.setGravity(gravity);
            if (animId != -1) {
                dialogWindow.setWindowAnimations(animId);
            } else {
                dialogWindow.setWindowAnimations(R.style.CD_Dialog_Anim);
            }
            return dialog;
        }


        @SuppressLint("InflateParams")
        public CommonDialog createEditDeviceDialog() {
            // instantiate the dialog with the custom Theme
            dialog = new CommonDialog(mContext, R.style.CD_Dialog_Theme);
            contentView = mInflater.inflate(R.layout.cd_dialog_edit_device_content, null);
            LinearLayout mLinearLayout = (LinearLayout) contentView.findViewById(R.id.cd_layout_dialog);
            if (backgroundId != -1) {
                mLinearLayout.setBackgroundResource(backgroundId);
            } else if (backgroundColor != -1) {
                mLinearLayout.setBackgroundColor(backgroundColor);
            }
            // Uses a 90 dp margin, narrower than the other dialogs' 60 dp; the same 50-pixel
            // fallback applies on very narrow screens.
            int width = ScreenUtils.screenWidth - UnitUtils.dp2px(mContext, 90);
            if (width < 0) {
                width = ScreenUtils.screenWidth - 50;
            }
            // With setFullHeight(true) the panel becomes square; for example, a width of 810 gives
            // a height of 810.
            int height = isFullHeight ? width : ViewGroup.LayoutParams.WRAP_CONTENT;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            // Adds 10 dp above and below the panel.
            params.bottomMargin = UnitUtils.dp2px(mContext, 10);
            params.topMargin = UnitUtils.dp2px(mContext, 10);
            mLinearLayout.setLayoutParams(params);
            LinearLayout layout_title = (LinearLayout) contentView.findViewById(R.id.cd_layout_title);
            layout_title.setVisibility(titleVisibility);
            if (titleBackgroundId != -1) {
                layout_title.setBackgroundResource(titleBackgroundId);
            }
            titleIconView = (ImageView) contentView.findViewById(R.id.cd_title_icon);
            if (titleIconId != -1) {
                titleIconView.setVisibility(View.VISIBLE);
                titleIconView.setImageResource(titleIconId);
            }
            titleTextView = (TextView) contentView.findViewById(R.id.cd_title_text);
            if (titleText != null && titleText.length() > 0) {
                titleTextView.setText(titleText);
            }
            if (titleTextColor != -1) {
                titleTextView.setTextColor(titleTextColor);
            }
            View dividerLine = contentView.findViewById(R.id.cd_dividerline_title);
            dividerLine.setVisibility(dividerVisibility);

            contentLayout = (LinearLayout) contentView.findViewById(R.id.cd_layout_content);
            ClearEditText et_device_name = (ClearEditText) contentView.findViewById(R.id.et_device_name);
            // The name field starts with messageText converted to a String; setEditText fills
            // messageText.
            if (messageText != null) {
                String mStr = ""+messageText;
                et_device_name.setText(mStr);
            }
            // The hint is shown only when setHint was called.
            if (hintText != null) {
                String mStr = ""+hintText;
                et_device_name.setHintText(mStr);
            }
            // Every text change reported by the field goes through limitTextLength, which caps the
            // name length.
            et_device_name.setOnEditInputListener(obj -> limitTextLength(et_device_name,obj));
            TextView positiveButton = (TextView) contentView.findViewById(R.id.cd_btn_positive);
            if (positiveText != null && positiveText.length() > 0) {
                positiveButton.setText(positiveText);
                if (positiveTextColor != -1) {
                    positiveButton.setTextColor(positiveTextColor);
                }
                if (positiveBackgroundId != -1) {
                    positiveButton.setBackgroundResource(positiveBackgroundId);
                }
                // Only notifies the positive listener and leaves the dialog open.
                positiveButton.setOnClickListener(view -> onPositiveClick(view));
            } else {
                // if no confirm button just set the visibility to GONE
                positiveButton.setVisibility(View.GONE);
            }

            // set the cancel button
            TextView negativeButton = (TextView) contentView.findViewById(R.id.cd_btn_negative);
            if (negativeText != null && negativeText.length() > 0) {
                negativeButton.setText(negativeText);
                if (negativeTextColor != -1) {
                    negativeButton.setTextColor(negativeTextColor);
                }
                if (negativeBackgroundId != -1) {
                    negativeButton.setBackgroundResource(negativeBackgroundId);
                }
                // The field is passed in so the click handler can read the text as it is at click
                // time.
                negativeButton.setOnClickListener(view -> onNegativeClick(et_device_name,view));
            } else {
                // if no cancel button just set the visibility to GONE
                negativeButton.setVisibility(View.GONE);
            }

            dialog.setContentView(contentView);
            dialog.setCanceledOnTouchOutside(mCancelableOnTouchOutside);
            dialog.setCancelable(mCancelable);

            Window dialogWindow = dialog.getWindow();
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            final WindowManager.LayoutParams params2 = dialogWindow.getAttributes();
            params2.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params2.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(params2);

            if(dimAmount!=2){
                if(dimAmount>=0.0f && dimAmount<=1.0f){
                    params2.dimAmount = dimAmount;
                }
            }
            dialogWindow.setGravity(gravity);
            if (animId != -1) {
                dialogWindow.setWindowAnimations(animId);
            } else {
                dialogWindow.setWindowAnimations(R.style.CD_Dialog_Anim);
            }
            return dialog;
        }

        /**
         * Positive click for the edit dialog, reported with the dialog field as the source.
         */
        private void onPositiveClick(View view) {
            if (positiveListener != null) {
                positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        }

        /**
         * Sends the trimmed field text to the edit listener, then cancels the dialog even when no
         * listener is set.
         */
        private void onNegativeClick(ClearEditText et_device_name, View view) {
            if (editListener != null) {
                editListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE,et_device_name.getText().trim());
            }
            dialog.cancel();
        }

        // Keeps the device name at most 16 characters long
        private static void limitTextLength(ClearEditText et_device_name, String obj) {
            // Empty input is left as it is.
            if(StringUtils.isEmpty(obj)){
                return;
            }
            // Counts Java char units, so a character outside the Basic Multilingual Plane counts
            // as two; a 20-character input is cut to its first 16 and written back into the field.
            if (obj.length() > 16) {
                String s = new StringBuilder().append(obj.substring(0, 16)).toString();
                et_device_name.setText(s);
            }
        }


    }

}
