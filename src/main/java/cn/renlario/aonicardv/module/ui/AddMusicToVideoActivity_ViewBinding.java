/*
 * Connects the fields of an AddMusicToVideoActivity to the views of its inflated layout and later
 * releases them. The constructor looks up each view by resource id under the given root and
 * assigns it straight into the activity's fields. unbind then nulls every one of those fields. The
 * two calls pair up once, and a second unbind throws.
 */
package cn.renlario.aonicardv.module.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.media.MediaPlayerVideoView;
import cn.renlario.aonicardv.widget.SelectTextView;

public class AddMusicToVideoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind and is null afterwards, which is how a repeated unbind
   * is detected.
   */
  private AddMusicToVideoActivity activity;

  @UiThread
  public AddMusicToVideoActivity_ViewBinding(AddMusicToVideoActivity activity, View view) {
    this.activity = activity;

    // Each lookup throws if the id is absent or the view has another type, and the quoted text
    // names the field in that error. A layout change therefore shows up at bind time rather than
    // as a later null field.
    activity.playerVV = Utils.findRequiredViewAsType(view, R.id.player, "field 'playerVV'", MediaPlayerVideoView.class);
    activity.soundSwitchTv = Utils.findRequiredViewAsType(view, R.id.tv_sound_switch, "field 'soundSwitchTv'", TextView.class);
    activity.musicNameTv = Utils.findRequiredViewAsType(view, R.id.tv_music_name, "field 'musicNameTv'", TextView.class);
    // The sound choices from the default sound through music10 are bound as SelectTextView, so
    // those ids must point to that widget type in the layout; the other ids only need a TextView.
    activity.soundDefaultTv = Utils.findRequiredViewAsType(view, R.id.tv_default_sound, "field 'soundDefaultTv'", SelectTextView.class);
    activity.customMusicTv = Utils.findRequiredViewAsType(view, R.id.tv_custom_music, "field 'customMusicTv'", SelectTextView.class);
    activity.music1Tv = Utils.findRequiredViewAsType(view, R.id.tv_music1, "field 'music1Tv'", SelectTextView.class);
    activity.music2Tv = Utils.findRequiredViewAsType(view, R.id.tv_music2, "field 'music2Tv'", SelectTextView.class);
    activity.music3Tv = Utils.findRequiredViewAsType(view, R.id.tv_music3, "field 'music3Tv'", SelectTextView.class);
    activity.music4Tv = Utils.findRequiredViewAsType(view, R.id.tv_music4, "field 'music4Tv'", SelectTextView.class);
    activity.music5Tv = Utils.findRequiredViewAsType(view, R.id.tv_music5, "field 'music5Tv'", SelectTextView.class);
    activity.music6Tv = Utils.findRequiredViewAsType(view, R.id.tv_music6, "field 'music6Tv'", SelectTextView.class);
    activity.music7Tv = Utils.findRequiredViewAsType(view, R.id.tv_music7, "field 'music7Tv'", SelectTextView.class);
    activity.music8Tv = Utils.findRequiredViewAsType(view, R.id.tv_music8, "field 'music8Tv'", SelectTextView.class);
    activity.music9Tv = Utils.findRequiredViewAsType(view, R.id.tv_music9, "field 'music9Tv'", SelectTextView.class);
    activity.music10Tv = Utils.findRequiredViewAsType(view, R.id.tv_music10, "field 'music10Tv'", SelectTextView.class);
    activity.titleTv = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'titleTv'", TextView.class);
    activity.leftTv = Utils.findRequiredViewAsType(view, R.id.tv_left, "field 'leftTv'", TextView.class);
    activity.rightTv = Utils.findRequiredViewAsType(view, R.id.tv_right_text, "field 'rightTv'", TextView.class);
    activity.backTv = Utils.findRequiredViewAsType(view, R.id.tv_back, "field 'backTv'", TextView.class);
    activity.shareVideoTv = Utils.findRequiredViewAsType(view, R.id.tv_share_video, "field 'shareVideoTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddMusicToVideoActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields, so the guard above fires on any later call even
    // though this binding object stays alive.
    this.activity = null;

    // Nulling every field drops the activity's hold on the view tree. Code in the activity that
    // touches these fields after unbind sees null.
    activity.playerVV = null;
    activity.soundSwitchTv = null;
    activity.musicNameTv = null;
    activity.soundDefaultTv = null;
    activity.customMusicTv = null;
    activity.music1Tv = null;
    activity.music2Tv = null;
    activity.music3Tv = null;
    activity.music4Tv = null;
    activity.music5Tv = null;
    activity.music6Tv = null;
    activity.music7Tv = null;
    activity.music8Tv = null;
    activity.music9Tv = null;
    activity.music10Tv = null;
    activity.titleTv = null;
    activity.leftTv = null;
    activity.rightTv = null;
    activity.backTv = null;
    activity.shareVideoTv = null;
  }
}
