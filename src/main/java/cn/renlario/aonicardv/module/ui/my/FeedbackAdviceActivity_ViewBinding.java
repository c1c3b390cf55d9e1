/*
 * Connects FeedbackAdviceActivity to its inflated layout: the constructor looks up each required
 * view by id, assigns the title, both input boxes, the counter and the clear icon to the
 * activity's fields, and attaches debounced click listeners that call clear, back and submit. It
 * keeps the three clicked views so unbind can detach their listeners. unbind clears the activity's
 * view fields and these references, and throws if it is called a second time.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.avaett.R;

public class FeedbackAdviceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind call is detected.
   */
  private FeedbackAdviceActivity target;

  private View clearView;

  private View backView;

  private View submitView;

  @UiThread
  public FeedbackAdviceActivity_ViewBinding(final FeedbackAdviceActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.feedBackContentEd = Utils.findRequiredViewAsType(source, R.id.et_feedback_content, "field 'feedBackContentEd'", EditText.class);
    target.feedBackContactsEd = Utils.findRequiredViewAsType(source, R.id.et_feedback_contacts, "field 'feedBackContactsEd'", EditText.class);
    target.feedBackNumTv = Utils.findRequiredViewAsType(source, R.id.tv_feedback_content_num, "field 'feedBackNumTv'", TextView.class);
    // The clear icon is both a bound field and a click target, so it is found once and then cast,
    // rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'mClearIv' and method 'clear'");
    target.mClearIv = Utils.castView(view, R.id.iv_clear, "field 'mClearIv'", ImageView.class);
    clearView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap on submit does not start
    // two uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clear();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'submit'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackAdviceActivity target = this.target;
    // A second call fails fast here, before it touches the already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.feedBackContentEd = null;
    target.feedBackContactsEd = null;
    target.feedBackNumTv = null;
    target.mClearIv = null;

    clearView.setOnClickListener(null);
    clearView = null;
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
