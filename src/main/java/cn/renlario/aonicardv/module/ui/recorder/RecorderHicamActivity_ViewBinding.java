/*
 * Connects the recorder screen's layout to the activity: each view is looked up by resource id
 * inside the supplied root view, cast to the type of the activity field it fills, and written into
 * that field. Clickable views also get a debouncing listener that calls an activity method;
 * `tv_fullscreen_video` and `tv_video` both call `recorderVideo`, and both photo buttons call
 * `takePhoto`. Every view that receives a listener is also kept in a field of this class, so
 * `unbind` can detach the listener. Build this once after the layout is in `source`, and call
 * `unbind` once during teardown.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renlario.aonicardv.avaett.R;

import com.selnelor.camplayer.DoubleRtspView;

public class RecorderHicamActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is non-null from construction until `unbind`, and null
   * afterwards; `unbind` uses the null to detect a second call.
   */
  private RecorderHicamActivity target;

  /**
   * Each `...View` field holds a view that got a click listener, so `unbind` can clear that
   * listener even after the activity's fields are nulled. `recorderPlayView`, `backView` and
   * `locationMapView` have no matching activity field, so these fields are the only references
   * kept to them.
   */
  private View rightTvView;

  private View rightTv2View;

  private View titleTvView;

  private View fullScreenTvView;

  private View exitFullScreenTvView;

  private View fullScreenMapTvView;

  private View fullscreenVideoTvView;

  private View fullscreenTakePhotoTvView;

  private View trackRecordTvView;

  private View realTimeTrafficTvView;

  private View videoTvView;

  private View takePhotoTvView;

  private View recorderAlbumTvView;

  private View soundRecordingMicTvView;

  private View soundRecordingVolumeTvView;

  private View speedTvView;

  private View shareTvView;

  private View recorderPlayView;

  private View backView;

  private View locationMapView;

  /**
   * Must run on the main thread, because it reads views and attaches listeners. Any missing id or
   * wrong view type makes the Butter Knife lookup throw, and the binding stops at that view.
   */
  @UiThread
  public RecorderHicamActivity_ViewBinding(RecorderHicamActivity target, View source) {
    this.target = target;

    // Reused for every view that needs both a field and a listener, so the same instance can be
    // cast, stored and given its listener.
    View view;
    // `findRequiredViewAsType` finds the view and casts it in one step; the quoted text only feeds
    // the exception message when the id is absent or the class does not match.
    target.playerRootFl = Utils.findRequiredViewAsType(source, R.id.fl_player_root, "field 'playerRootFl'", FrameLayout.class);
    target.mPlayView = Utils.findRequiredViewAsType(source, R.id.hicam_drv, "field 'mPlayView'", DoubleRtspView.class);
    target.mapContainerRl = Utils.findRequiredViewAsType(source, R.id.rl_map_container, "field 'mapContainerRl'", RelativeLayout.class);
    target.mapRl = Utils.findRequiredViewAsType(source, R.id.rl_map, "field 'mapRl'", RelativeLayout.class);
    target.titleRl = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleRl'", RelativeLayout.class);
    target.recorderLL = Utils.findRequiredViewAsType(source, R.id.ll_recorder, "field 'recorderLL'", LinearLayout.class);
    // For clickable views, lookup and cast are split so the uncast `view` stays available for the
    // listener. The description names both the field and the method, so a failure message shows
    // which binding broke.
    view = Utils.findRequiredView(source, R.id.tv_right_image, "field 'rightTv' and method 'jumpRecorderSetting'");
    target.rightTv = Utils.castView(view, R.id.tv_right_image, "field 'rightTv'", TextView.class);
    rightTvView = view;
    // The anonymous listener captures `target`, so while it stays attached to the view it keeps
    // the activity reachable; `unbind` removes it for that reason. Butter Knife's
    // `DebouncingOnClickListener` drops a click that arrives before its shared enabled flag is
    // reset on the next main-thread post, so rapid double taps reach `jumpRecorderSetting` once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpRecorderSetting();
      }
    });
    // The same pattern repeats for every clickable view: locate, cast into the activity field,
    // remember the view here, then forward clicks to one activity method.
    view = Utils.findRequiredView(source, R.id.tv_right_image2, "field 'rightTv2' and method 'discountLink'");
    target.rightTv2 = Utils.castView(view, R.id.tv_right_image2, "field 'rightTv2'", TextView.class);
    rightTv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.discountLink();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'titleTv' and method 'showLogDialog'");
    target.titleTv = Utils.castView(view, R.id.tv_title, "field 'titleTv'", TextView.class);
    titleTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLogDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fullscreen, "field 'fullScreenTv' and method 'fullScreen'");
    target.fullScreenTv = Utils.castView(view, R.id.tv_fullscreen, "field 'fullScreenTv'", TextView.class);
    fullScreenTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fullScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exit_fullscreen, "field 'exitfullScreenTv' and method 'exitFullScreen'");
    target.exitfullScreenTv = Utils.castView(view, R.id.tv_exit_fullscreen, "field 'exitfullScreenTv'", TextView.class);
    exitFullScreenTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exitFullScreen();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fullscreen_map, "field 'fullScreenMapTv' and method 'fullScreenMap'");
    target.fullScreenMapTv = Utils.castView(view, R.id.tv_fullscreen_map, "field 'fullScreenMapTv'", TextView.class);
    fullScreenMapTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fullScreenMap();
      }
    });
    // These two option containers only get fields, with no listener, so `unbind` merely nulls them
    // and keeps no extra reference here.
    target.fullScreenOptionLayout = Utils.findRequiredViewAsType(source, R.id.layout_fullscreen_option, "field 'fullScreenOptionLayout'", LinearLayout.class);
    target.recorderOptionLayout = Utils.findRequiredViewAsType(source, R.id.layout_recorder_option, "field 'recorderOptionLayout'", LinearLayout.class);
    // This is the full-screen video button, and it shares `recorderVideo` with `tv_video` further
    // down, so both buttons start the same action. Changing that method affects both.
    view = Utils.findRequiredView(source, R.id.tv_fullscreen_video, "field 'fullscreenVideoTv' and method 'recorderVideo'");
    target.fullscreenVideoTv = Utils.castView(view, R.id.tv_fullscreen_video, "field 'fullscreenVideoTv'", TextView.class);
    fullscreenVideoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recorderVideo();
      }
    });
    // The full-screen photo button and `tv_take_photo` both call `takePhoto`.
    view = Utils.findRequiredView(source, R.id.tv_fullscreen_take_photo, "field 'fullscreenTakePhotoTv' and method 'takePhoto'");
    target.fullscreenTakePhotoTv = Utils.castView(view, R.id.tv_fullscreen_take_photo, "field 'fullscreenTakePhotoTv'", TextView.class);
    fullscreenTakePhotoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_track_record, "field 'trackRecordTv' and method 'trackRecordOption'");
    target.trackRecordTv = Utils.castView(view, R.id.tv_track_record, "field 'trackRecordTv'", TextView.class);
    trackRecordTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trackRecordOption();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_real_time_traffic, "field 'realTimeTrafficTv' and method 'realTimeTraffic'");
    target.realTimeTrafficTv = Utils.castView(view, R.id.tv_real_time_traffic, "field 'realTimeTrafficTv'", TextView.class);
    realTimeTrafficTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.realTimeTraffic();
      }
    });
    // The progress bar, share container and thumbnail are display-only here; no listener is
    // attached, so they have no `...View` field.
    target.recorderVideoPb = Utils.findRequiredViewAsType(source, R.id.pb_recorder_video, "field 'recorderVideoPb'", ProgressBar.class);
    target.shareLL = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'shareLL'", LinearLayout.class);
    target.thumbIv = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'thumbIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_video, "field 'videoTv' and method 'recorderVideo'");
    target.videoTv = Utils.castView(view, R.id.tv_video, "field 'videoTv'", TextView.class);
    videoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recorderVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_take_photo, "field 'takePhotoTv' and method 'takePhoto'");
    target.takePhotoTv = Utils.castView(view, R.id.tv_take_photo, "field 'takePhotoTv'", TextView.class);
    takePhotoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recorder_album, "field 'recorderAlbumTv' and method 'enterAlbum'");
    target.recorderAlbumTv = Utils.castView(view, R.id.tv_recorder_album, "field 'recorderAlbumTv'", TextView.class);
    recorderAlbumTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterAlbum();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sound_mic, "field 'soundRecordingMicTv' and method 'optionSoundIn'");
    target.soundRecordingMicTv = Utils.castView(view, R.id.tv_sound_mic, "field 'soundRecordingMicTv'", TextView.class);
    soundRecordingMicTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.optionSoundIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sound_volume, "field 'soundRecordingVolumeTv' and method 'optionSoundVolume'");
    target.soundRecordingVolumeTv = Utils.castView(view, R.id.tv_sound_volume, "field 'soundRecordingVolumeTv'", TextView.class);
    soundRecordingVolumeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.optionSoundVolume();
      }
    });
    target.tvRecordnotication = Utils.findRequiredViewAsType(source, R.id.tv_record_notication, "field 'tvRecordnotication'", TextView.class);
    // `findRequiredView` returns a plain `View` with no cast, so this assignment compiles only if
    // `mVRedDot` is declared as `View`.
    target.mVRedDot = Utils.findRequiredView(source, R.id.v_red_dot, "field 'mVRedDot'");
    target.tvUrgent = Utils.findRequiredViewAsType(source, R.id.tv_urgent, "field 'tvUrgent'", TextView.class);
    // Taps on the speed text call `switchSpeedUnit`; the text view itself is also exposed so the
    // activity can update the shown value.
    view = Utils.findRequiredView(source, R.id.tv_speed, "field 'speedTv' and method 'switchSpeedUnit'");
    target.speedTv = Utils.castView(view, R.id.tv_speed, "field 'speedTv'", TextView.class);
    speedTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchSpeedUnit();
      }
    });
    // After this, the three remaining bindings give no activity field; they only attach click
    // handlers.
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'shareTv' and method 'share'");
    target.shareTv = Utils.castView(view, R.id.tv_share, "field 'shareTv'", TextView.class);
    shareTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    // The playback area is bound purely for clicks: tapping it calls `showAndHideOption`, and
    // `recorderPlayView` is the only reference that lets `unbind` remove that listener.
    view = Utils.findRequiredView(source, R.id.rl_recorder_play, "method 'showAndHideOption'");
    recorderPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAndHideOption();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // This is the last lookup; if it throws, the views bound before it keep their listeners and no
    // `Unbinder` instance is returned to the caller.
    view = Utils.findRequiredView(source, R.id.tv_location_map, "method 'locationMap'");
    locationMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.locationMap();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and then cleared before any other work, so a second call
    // fails at the null check instead of clearing views twice.
    RecorderHicamActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each activity field drops the activity's hold on the view tree; activity code that
    // touches these fields after unbinding will see null.
    target.playerRootFl = null;
    target.mPlayView = null;
    target.mapContainerRl = null;
    target.mapRl = null;
    target.titleRl = null;
    target.recorderLL = null;
    target.rightTv = null;
    target.rightTv2 = null;
    target.titleTv = null;
    target.fullScreenTv = null;
    target.exitfullScreenTv = null;
    target.fullScreenMapTv = null;
    target.fullScreenOptionLayout = null;
    target.recorderOptionLayout = null;
    target.fullscreenVideoTv = null;
    target.fullscreenTakePhotoTv = null;
    target.trackRecordTv = null;
    target.realTimeTrafficTv = null;
    target.recorderVideoPb = null;
    target.shareLL = null;
    target.thumbIv = null;
    target.videoTv = null;
    target.takePhotoTv = null;
    target.recorderAlbumTv = null;
    target.soundRecordingMicTv = null;
    target.soundRecordingVolumeTv = null;
    target.tvRecordnotication = null;
    target.mVRedDot = null;
    target.tvUrgent = null;
    target.speedTv = null;
    target.shareTv = null;

    // Each stored view loses its listener before its reference is dropped, so a late click cannot
    // call into the torn-down activity and the captured `target` is released. Every one of these
    // fields was set in the constructor, so none is null here on a first call.
    rightTvView.setOnClickListener(null);
    rightTvView = null;
    rightTv2View.setOnClickListener(null);
    rightTv2View = null;
    titleTvView.setOnClickListener(null);
    titleTvView = null;
    fullScreenTvView.setOnClickListener(null);
    fullScreenTvView = null;
    exitFullScreenTvView.setOnClickListener(null);
    exitFullScreenTvView = null;
    fullScreenMapTvView.setOnClickListener(null);
    fullScreenMapTvView = null;
    fullscreenVideoTvView.setOnClickListener(null);
    fullscreenVideoTvView = null;
    fullscreenTakePhotoTvView.setOnClickListener(null);
    fullscreenTakePhotoTvView = null;
    trackRecordTvView.setOnClickListener(null);
    trackRecordTvView = null;
    realTimeTrafficTvView.setOnClickListener(null);
    realTimeTrafficTvView = null;
    videoTvView.setOnClickListener(null);
    videoTvView = null;
    takePhotoTvView.setOnClickListener(null);
    takePhotoTvView = null;
    recorderAlbumTvView.setOnClickListener(null);
    recorderAlbumTvView = null;
    soundRecordingMicTvView.setOnClickListener(null);
    soundRecordingMicTvView = null;
    soundRecordingVolumeTvView.setOnClickListener(null);
    soundRecordingVolumeTvView = null;
    speedTvView.setOnClickListener(null);
    speedTvView = null;
    shareTvView.setOnClickListener(null);
    shareTvView = null;
    // The three method-only views are cleared too; skipping them would leave listeners that still
    // hold the activity.
    recorderPlayView.setOnClickListener(null);
    recorderPlayView = null;
    backView.setOnClickListener(null);
    backView = null;
    // This is the last view with a listener; after this line the binding keeps no references and
    // cannot be unbound again.
    locationMapView.setOnClickListener(null);
    locationMapView = null;
  }
}
