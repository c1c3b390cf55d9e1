/*
 * Binds the views of a RecorderActivity layout to the activity's fields and wires their clicks to
 * activity methods, using the ButterKnife runtime helpers. The constructor looks up each required
 * view in the given source view, casts it to the declared widget type, stores it on the target,
 * and for clickable views installs a DebouncingOnClickListener that calls one activity method.
 * Every clickable view is also kept in a private field of this binding so that unbind can later
 * detach its listener. Construction must come first, on the UI thread, and unbind may run only
 * once; a second call throws.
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
import cn.renlario.aonicardv.widget.VideoDirectLineView;

/**
 * Holds one activity's bindings between construction and unbind; the target field doubles as the
 * "still bound" flag checked by unbind.
 */
public class RecorderActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared at the start of unbind; null means the bindings were
     * already released.
     */
    private RecorderActivity target;

    /**
     * Each of these fields keeps a clickable view only so unbind can clear its listener; the
     * activity itself gets the typed reference (or none) through its own fields.
     */
    private View rightTvView;
    private View rightTv2View;
    private View titleTvView;
    private View fullScreenTvView;
    private View exitFullScreenTvView;
    private View fullScreenMapTvView;
    private View videoRootView;
    private View fullscreenVideoRootView;
    private View takePhotoRootView;
    private View fullscreenTakePhotoRootView;
    private View recorderAlbumRootView;
    private View trackRecordTvView;
    private View realTimeTrafficTvView;
    private View soundRecordingMicTvView;
    private View soundRecordingVolumeTvView;
    private View speedTvView;
    private View shareTvView;
    private View recorderPlayView;
    private View backView;
    private View locationMapView;

    /**
     * Every lookup is "required": ButterKnife's Utils throws IllegalStateException if the id is
     * missing from source or the view is not the requested class, naming the quoted field or
     * method in the message, so the layout must contain every id used here.
     */
    @UiThread
    public RecorderActivity_ViewBinding(RecorderActivity target, View source) {
        this.target = target;

        // Plain, non-clickable views are fetched and cast in one call; no listener means nothing
        // to keep for unbind.
        target.playerRootFl = Utils.findRequiredViewAsType(source, R.id.fl_player_root, "field 'playerRootFl'", FrameLayout.class);
        target.playerContainerFl = Utils.findRequiredViewAsType(source, R.id.fl_player_container, "field 'playerContainerFl'", FrameLayout.class);
        target.mapContainerRl = Utils.findRequiredViewAsType(source, R.id.rl_map_container, "field 'mapContainerRl'", RelativeLayout.class);
        target.mapRl = Utils.findRequiredViewAsType(source, R.id.rl_map, "field 'mapRl'", RelativeLayout.class);
        target.titleRl = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleRl'", RelativeLayout.class);
        target.recorderLL = Utils.findRequiredViewAsType(source, R.id.ll_recorder, "field 'recorderLL'", LinearLayout.class);
        // Clickable views take two steps: find the raw View first so the same reference can be
        // stored for unbind and given a listener, then cast it for the activity's typed field.
        View view = Utils.findRequiredView(source, R.id.tv_right_image, "field 'rightTv' and method 'jumpRecorderSetting'");
        target.rightTv = Utils.castView(view, R.id.tv_right_image, "field 'rightTv'", TextView.class);
        rightTvView = view;
        // The anonymous listener captures the constructor's target parameter, not this.target, so
        // nulling the field in unbind does not stop the callback; only clearing the listener does.
        // The debouncing base class drops a click that arrives before the re-enable it posts to
        // the main thread has run, which keeps a quick double tap from firing the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.jumpRecorderSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_right_image2, "field 'rightTv2' and method 'discountLink'");
        target.rightTv2 = Utils.castView(view, R.id.tv_right_image2, "field 'rightTv2'", TextView.class);
        rightTv2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.discountLink();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_title, "field 'titleTv' and method 'showLogDialog'");
        target.titleTv = Utils.castView(view, R.id.tv_title, "field 'titleTv'", TextView.class);
        titleTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showLogDialog();
            }
        });
        // Entering and exiting full screen are separate views with separate handlers; which one is
        // visible is left to the activity.
        view = Utils.findRequiredView(source, R.id.tv_fullscreen, "field 'fullScreenTv' and method 'fullScreen'");
        target.fullScreenTv = Utils.castView(view, R.id.tv_fullscreen, "field 'fullScreenTv'", TextView.class);
        fullScreenTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.fullScreen();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_exit_fullscreen, "field 'exitfullScreenTv' and method 'exitFullScreen'");
        target.exitfullScreenTv = Utils.castView(view, R.id.tv_exit_fullscreen, "field 'exitfullScreenTv'", TextView.class);
        exitFullScreenTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.exitFullScreen();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_fullscreen_map, "field 'fullScreenMapTv' and method 'fullScreenMap'");
        target.fullScreenMapTv = Utils.castView(view, R.id.tv_fullscreen_map, "field 'fullScreenMapTv'", TextView.class);
        fullScreenMapTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.fullScreenMap();
            }
        });
        // These two option bars get no listeners here; the activity only needs references, for
        // example to switch them between normal and full-screen layouts.
        target.fullScreenOptionLayout = Utils.findRequiredViewAsType(source, R.id.layout_fullscreen_option, "field 'fullScreenOptionLayout'", LinearLayout.class);
        target.recorderOptionLayout = Utils.findRequiredViewAsType(source, R.id.layout_recorder_option, "field 'recorderOptionLayout'", LinearLayout.class);
        // The normal and full-screen record buttons both call recorderVideo, so a change to that
        // handler affects both modes; each root still needs its own saved View because unbind
        // detaches listeners per view.
        view = Utils.findRequiredView(source, R.id.ll_video, "field 'videoRoot' and method 'recorderVideo'");
        target.videoRoot = Utils.castView(view, R.id.ll_video, "field 'videoRoot'", LinearLayout.class);
        videoRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.recorderVideo();
            }
        });
        // Only the root layout is clickable; the icon inside it is bound separately so the
        // activity can change its image without touching the click target.
        target.videoIv = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'videoIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_fullscreen_video, "field 'fullscreenVideoRoot' and method 'recorderVideo'");
        target.fullscreenVideoRoot = Utils.castView(view, R.id.ll_fullscreen_video, "field 'fullscreenVideoRoot'", LinearLayout.class);
        fullscreenVideoRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.recorderVideo();
            }
        });
        target.fullscreenVideoIv = Utils.findRequiredViewAsType(source, R.id.iv_fullscreen_video, "field 'fullscreenVideoIv'", ImageView.class);
        // As with video, the normal and full-screen photo buttons share the single takePhoto
        // handler.
        view = Utils.findRequiredView(source, R.id.ll_take_photo, "field 'takePhotoRoot' and method 'takePhoto'");
        target.takePhotoRoot = Utils.castView(view, R.id.ll_take_photo, "field 'takePhotoRoot'", LinearLayout.class);
        takePhotoRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.takePhoto();
            }
        });
        target.takePhotoIv = Utils.findRequiredViewAsType(source, R.id.iv_take_photo, "field 'takePhotoIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_fullscreen_take_photo, "field 'fullscreenTakePhotoRoot' and method 'takePhoto'");
        target.fullscreenTakePhotoRoot = Utils.castView(view, R.id.ll_fullscreen_take_photo, "field 'fullscreenTakePhotoRoot'", LinearLayout.class);
        fullscreenTakePhotoRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.takePhoto();
            }
        });
        target.fullscreenTakePhotoIv = Utils.findRequiredViewAsType(source, R.id.iv_fullscreen_take_photo, "field 'fullscreenTakePhotoIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_recorder_album, "field 'recorderAlbumRoot' and method 'enterAlbum'");
        target.recorderAlbumRoot = Utils.castView(view, R.id.ll_recorder_album, "field 'recorderAlbumRoot'", LinearLayout.class);
        recorderAlbumRootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.enterAlbum();
            }
        });
        target.recorderAlbumIv = Utils.findRequiredViewAsType(source, R.id.iv_recorder_album, "field 'recorderAlbumIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_track_record, "field 'trackRecordTv' and method 'trackRecordOption'");
        target.trackRecordTv = Utils.castView(view, R.id.tv_track_record, "field 'trackRecordTv'", TextView.class);
        trackRecordTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.trackRecordOption();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_real_time_traffic, "field 'realTimeTrafficTv' and method 'realTimeTraffic'");
        target.realTimeTrafficTv = Utils.castView(view, R.id.tv_real_time_traffic, "field 'realTimeTrafficTv'", TextView.class);
        realTimeTrafficTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.realTimeTraffic();
            }
        });
        // Progress bars, the share row and the thumbnail are bound by type only; any show/hide or
        // update logic for them runs inside the activity.
        target.recorderVideoPb = Utils.findRequiredViewAsType(source, R.id.pb_recorder_video, "field 'recorderVideoPb'", ProgressBar.class);
        target.shareLL = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'shareLL'", LinearLayout.class);
        target.thumbIv = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'thumbIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_sound_mic, "field 'soundRecordingMicTv' and method 'optionSoundIn'");
        target.soundRecordingMicTv = Utils.castView(view, R.id.tv_sound_mic, "field 'soundRecordingMicTv'", TextView.class);
        soundRecordingMicTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.optionSoundIn();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_sound_volume, "field 'soundRecordingVolumeTv' and method 'optionSoundVolume'");
        target.soundRecordingVolumeTv = Utils.castView(view, R.id.tv_sound_volume, "field 'soundRecordingVolumeTv'", TextView.class);
        soundRecordingVolumeTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.optionSoundVolume();
            }
        });
        target.loadingPb = Utils.findRequiredViewAsType(source, R.id.pb_deviceplay_loading, "field 'loadingPb'", ProgressBar.class);
        target.tvRecordnotication = Utils.findRequiredViewAsType(source, R.id.tv_record_notication, "field 'tvRecordnotication'", TextView.class);
        // The red dot is bound as a plain View with no cast, so any widget class at that id is
        // accepted.
        target.mVRedDot = Utils.findRequiredView(source, R.id.v_red_dot, "field 'mVRedDot'");
        target.tvUrgent = Utils.findRequiredViewAsType(source, R.id.tv_urgent, "field 'tvUrgent'", TextView.class);
        // Tapping the speed readout itself calls switchSpeedUnit; the text field and the click
        // target are the same view.
        view = Utils.findRequiredView(source, R.id.tv_speed, "field 'speedTv' and method 'switchSpeedUnit'");
        target.speedTv = Utils.castView(view, R.id.tv_speed, "field 'speedTv'", TextView.class);
        speedTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.switchSpeedUnit();
            }
        });
        // The typed lookup checks that the view at this id is a VideoDirectLineView from the app's
        // widget package, not just any View.
        target.lineVdlv = Utils.findRequiredViewAsType(source, R.id.vdlv_line, "field 'lineVdlv'", VideoDirectLineView.class);
        view = Utils.findRequiredView(source, R.id.tv_share, "field 'shareTv' and method 'share'");
        target.shareTv = Utils.castView(view, R.id.tv_share, "field 'shareTv'", TextView.class);
        shareTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.share();
            }
        });
        // This view and the two after it are bound for clicks only: the activity has no field for
        // them, so the saved View field is the only reference kept, and unbind has nothing to
        // clear on the target for them.
        view = Utils.findRequiredView(source, R.id.rl_recorder_play, "method 'showAndHideOption'");
        recorderPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showAndHideOption();
            }
        });
        // The back control routes through the activity's back method rather than any default back
        // handling.
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_location_map, "method 'locationMap'");
        locationMapView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.locationMap();
            }
        });
    }

    /**
     * CallSuper requires any subclass that overrides unbind to call this version, so the listener
     * and field cleanup here always runs.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local first lets the field be nulled right away while the cleanup below
        // still reaches the activity.
        RecorderActivity target = this.target;
        // A null target means unbind already ran; calling it twice throws instead of failing later
        // on a null saved view.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the field before the cleanup marks the binding released, so a repeated call
        // takes the exception path even if the steps below are still in progress.
        this.target = null;

        // Nulling the activity's view fields drops its references to the old view tree, so code
        // touching them after unbind sees null instead of stale views.
        target.playerRootFl = null;
        target.playerContainerFl = null;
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
        target.videoRoot = null;
        target.videoIv = null;
        target.fullscreenVideoRoot = null;
        target.fullscreenVideoIv = null;
        target.takePhotoRoot = null;
        target.takePhotoIv = null;
        target.fullscreenTakePhotoRoot = null;
        target.fullscreenTakePhotoIv = null;
        target.recorderAlbumRoot = null;
        target.recorderAlbumIv = null;
        target.trackRecordTv = null;
        target.realTimeTrafficTv = null;
        target.recorderVideoPb = null;
        target.shareLL = null;
        target.thumbIv = null;
        target.soundRecordingMicTv = null;
        target.soundRecordingVolumeTv = null;
        target.loadingPb = null;
        target.tvRecordnotication = null;
        target.mVRedDot = null;
        target.tvUrgent = null;
        target.speedTv = null;
        target.lineVdlv = null;
        target.shareTv = null;

        // Each listener holds the activity through its captured target, so clearing listeners on
        // the views breaks the view-to-activity link; the saved View is then dropped as well. This
        // relies on every saved field being non-null, which holds only if the constructor
        // finished.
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
        videoRootView.setOnClickListener(null);
        videoRootView = null;
        fullscreenVideoRootView.setOnClickListener(null);
        fullscreenVideoRootView = null;
        takePhotoRootView.setOnClickListener(null);
        takePhotoRootView = null;
        fullscreenTakePhotoRootView.setOnClickListener(null);
        fullscreenTakePhotoRootView = null;
        recorderAlbumRootView.setOnClickListener(null);
        recorderAlbumRootView = null;
        trackRecordTvView.setOnClickListener(null);
        trackRecordTvView = null;
        realTimeTrafficTvView.setOnClickListener(null);
        realTimeTrafficTvView = null;
        soundRecordingMicTvView.setOnClickListener(null);
        soundRecordingMicTvView = null;
        soundRecordingVolumeTvView.setOnClickListener(null);
        soundRecordingVolumeTvView = null;
        speedTvView.setOnClickListener(null);
        speedTvView = null;
        shareTvView.setOnClickListener(null);
        shareTvView = null;
        // The click-only views need the same listener cleanup even though the activity never held
        // a field for them.
        recorderPlayView.setOnClickListener(null);
        recorderPlayView = null;
        backView.setOnClickListener(null);
        backView = null;
        locationMapView.setOnClickListener(null);
        locationMapView = null;
    }
}
