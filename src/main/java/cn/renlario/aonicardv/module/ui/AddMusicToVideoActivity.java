/*
 * Lets the user preview a video with an optional background track, then writes a new video file,
 * either by copying it or by running FFmpeg. The video loops in the on-screen player while a
 * second player, created in code, loops the chosen track; selectedMusicIndex and soundOn record
 * the user's choice. Saving stops both players and decides on a worker thread between a plain copy
 * and one of three FFmpeg commands, which messageHandler builds and starts on the main thread.
 * Every successful path ends in a media scan whose callback clears a temp directory and then
 * either finishes or opens VideoShareActivity.
 */
package cn.renlario.aonicardv.module.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.annotation.RequiresApi;

import butterknife.BindView;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.media.MediaPlayerVideoView;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.ActivityNavigator;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.DialogFactory;
import cn.renlario.aonicardv.util.FileCleaner;
import cn.renlario.aonicardv.util.FileUtil;
import cn.renlario.aonicardv.util.IconToast;
import cn.renlario.aonicardv.util.MediaScanner;
import cn.renlario.aonicardv.widget.SelectTextView;

import app.download.FileDownloader;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;

import cydera.UiUtils;

import config.RtspConfig;

/**
 * Acts as the click listener for every bound button and as the key listener of the progress
 * dialog, so pressing back while a save runs can stop FFmpeg.
 */
public class AddMusicToVideoActivity extends BaseActivity
        implements View.OnClickListener, DialogInterface.OnKeyListener {
    @BindView(R.id.tv_back)
    TextView backTv;
    @BindView(R.id.tv_title)
    TextView titleTv;

    @BindView(R.id.player)
    MediaPlayerVideoView playerVV;

    @BindView(R.id.tv_custom_music)
    SelectTextView customMusicTv;
    @BindView(R.id.tv_default_sound)
    SelectTextView soundDefaultTv;
    @BindView(R.id.tv_music1)
    SelectTextView music1Tv;
    @BindView(R.id.tv_music2)
    SelectTextView music2Tv;
    @BindView(R.id.tv_music3)
    SelectTextView music3Tv;
    @BindView(R.id.tv_music4)
    SelectTextView music4Tv;
    @BindView(R.id.tv_music5)
    SelectTextView music5Tv;
    @BindView(R.id.tv_music6)
    SelectTextView music6Tv;
    @BindView(R.id.tv_music7)
    SelectTextView music7Tv;
    @BindView(R.id.tv_music8)
    SelectTextView music8Tv;
    @BindView(R.id.tv_music9)
    SelectTextView music9Tv;
    @BindView(R.id.tv_music10)
    SelectTextView music10Tv;

    @BindView(R.id.tv_music_name)
    TextView musicNameTv;
    @BindView(R.id.tv_left)
    TextView leftTv;
    @BindView(R.id.tv_right_text)
    TextView rightTv;
    @BindView(R.id.tv_sound_switch)
    TextView soundSwitchTv;
    @BindView(R.id.tv_share_video)
    TextView shareVideoTv;

    // handler 消息类型
    private final int msgMixAudio = 0x5A;
    /**
     * The four message codes only need to differ from one another; each selects one branch in
     * messageHandler.
     */
    private final int msgMergeShortest = 0x5B;
    private final int msgStripAudio = 0x5C;
    private final int msgScanFile = 0x5D;

    /**
     * Timestamped target of the current save, written by the worker thread in save() and read on
     * the main thread by runFFmpegCommand and the scan callback.
     */
    private String outputPath;
    private String inputPath;
    /**
     * Player that is never added to the layout and only plays the chosen track, so music and video
     * play side by side in the preview.
     */
    private MediaPlayerVideoView backgroundPlayer;
    private Dialog progressDialog;
    private long startTimeNanos;
    private long endTimeNanos;
    private DialogFactory dialogHelper;
    /**
     * True for the save button and the exit dialog, which show a toast and finish; false for the
     * share button, which opens the share screen with the new file instead.
     */
    private boolean finishAfterSave;

    /**
     * Index i holds the track for button music(i+1), so a tap on tv_music3 plays index 2. At save
     * time the raw entry names also become the mp3 file names under RtspConfig.musicDir.
     */
    private int[] musicRawIds = {R.raw.affect, R.raw.exciting, R.raw.fresh, R.raw.memory, R.raw.missing,
            R.raw.relax, R.raw.sentimental, R.raw.sexy, R.raw.sunshine, R.raw.sweet};

    /**
     * -2 means the original sound only, -1 a custom track from the file picker, and 0 to 9 an
     * index into musicRawIds. It starts at -2 to match the default button, which is selected in
     * initViews.
     */
    private int selectedMusicIndex = -2;
    /**
     * In the preview this sets only the video's volume; at save time it decides between keeping
     * and dropping the original audio (copy or strip, mix or shortest).
     */
    private boolean soundOn = true;

    @Override
    public void initListeners() {
        soundDefaultTv.setOnClickListener(this);
        customMusicTv.setOnClickListener(this);
        music1Tv.setOnClickListener(this);
        music2Tv.setOnClickListener(this);
        music3Tv.setOnClickListener(this);
        music4Tv.setOnClickListener(this);
        music5Tv.setOnClickListener(this);
        music6Tv.setOnClickListener(this);
        music7Tv.setOnClickListener(this);
        music8Tv.setOnClickListener(this);
        music9Tv.setOnClickListener(this);
        music10Tv.setOnClickListener(this);
        leftTv.setOnClickListener(this);
        rightTv.setOnClickListener(this);
        soundSwitchTv.setOnClickListener(this);
        shareVideoTv.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The incoming intent must carry the source video path under "file_path"; save() returns
        // early when no file exists there.
        inputPath = getIntent().getStringExtra("file_path");
        backgroundPlayer = new MediaPlayerVideoView(this);

        dialogHelper = new DialogFactory();
        progressDialog = dialogHelper.createLoadingDialog(this);
        // The dialog can be cancelled by the user, and its key listener turns the back key into an
        // FFmpeg abort.
        progressDialog.setCancelable(true);
        progressDialog.setOnKeyListener(this);
    }

    @Override
    public void initViews() {
        backTv.setVisibility(View.GONE);
        titleTv.setText(R.string.add_music);
        leftTv.setText(R.string.cancel);
        rightTv.setText(R.string.save);

        // Fits the player to the screen width at 16:9. For example, a width of 1080 gives 1080 * 9
        // / 16 = 607 after integer division.
        playerVV.resize(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().widthPixels * 9 / 16);
        backgroundPlayer.setLooping(true);

        playerVV.setDataSource(inputPath);
        playerVV.setMediaController(null);
        playerVV.setLooping(true);
        playerVV.start();

        // Matches the initial selectedMusicIndex of -2.
        soundDefaultTv.setSelected(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout is set before the base class's onCreate runs, so the content view is already
        // in place at that point.
        setContentView(R.layout.activity_add_music_to_video);
        super.onCreate(savedInstanceState);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        int musicIndex;
        // The toggle changes only the video player's volume; the background track keeps playing
        // unchanged, and the flag matters again when the file is saved.
        if (v.getId() == R.id.tv_sound_switch) {
            soundOn = !soundOn;
            if (soundOn) {
                soundSwitchTv.setBackgroundResource(R.mipmap.add_music_icon_solo);
                if (playerVV != null) {
                    playerVV.setVolume(0.5f);
                }
                IconToast.showToast(this, R.mipmap.open_do_sound, getString(R.string.transcode_sound_open));
            } else {
                soundSwitchTv.setBackgroundResource(R.mipmap.add_music_icon_solo_ban);
                if (playerVV != null) {
                    playerVV.setVolume(0);
                }
                IconToast.showToast(this, R.mipmap.close_do_sound, getString(R.string.transcode_sound_close));
            }
            // Returns early so the sound toggle does not reach resetSoundSelection and clear the
            // chosen track.
            return;
        } else if (v.getId() == R.id.tv_right_text) {//点击确定
            // Save and share run the same save path and differ only in finishAfterSave, which the
            // scan callback reads.
            finishAfterSave = true;
            releasePlayersAndSave();
            return;
        } else if (v.getId() == R.id.tv_left) {
            showExitDialog();
            return;
        } else if (v.getId() == R.id.tv_share_video) {
            finishAfterSave = false;
            releasePlayersAndSave();
            return;
        } else {
            // Clears all twelve selection buttons first, so exactly one stays selected after the
            // switch below.
            resetSoundSelection();
            switch (v.getId()) {
                case R.id.tv_custom_music:
                    customMusicTv.setSelected(true);
                    musicIndex = -1;
                    // Request code 10000 is the one onActivityResult checks; the custom track
                    // starts playing only when a file comes back.
                    ActivityNavigator.pickAudioFile(this, 10000);
                    break;
                case R.id.tv_default_sound:
                    soundDefaultTv.setSelected(true);
                    musicIndex = -2;
                    musicNameTv.setText("");
                    break;
                case R.id.tv_music1:
                    music1Tv.setSelected(true);
                    musicIndex = 0;
                    musicNameTv.setText(R.string.music1);
                    break;
                case R.id.tv_music2:
                    music2Tv.setSelected(true);
                    musicIndex = 1;
                    musicNameTv.setText(R.string.music2);
                    break;
                case R.id.tv_music3:
                    music3Tv.setSelected(true);
                    musicIndex = 2;
                    musicNameTv.setText(R.string.music3);
                    break;
                case R.id.tv_music4:
                    music4Tv.setSelected(true);
                    musicIndex = 3;
                    musicNameTv.setText(R.string.music4);
                    break;
                case R.id.tv_music5:
                    music5Tv.setSelected(true);
                    musicIndex = 4;
                    musicNameTv.setText(R.string.music5);
                    break;
                case R.id.tv_music6:
                    music6Tv.setSelected(true);
                    musicIndex = 5;
                    musicNameTv.setText(R.string.music6);
                    break;
                case R.id.tv_music7:
                    music7Tv.setSelected(true);
                    musicIndex = 6;
                    musicNameTv.setText(R.string.music7);
                    break;
                case R.id.tv_music8:
                    music8Tv.setSelected(true);
                    musicIndex = 7;
                    musicNameTv.setText(R.string.music8);
                    break;
                case R.id.tv_music9:
                    music9Tv.setSelected(true);
                    musicIndex = 8;
                    musicNameTv.setText(R.string.music9);
                    break;
                case R.id.tv_music10:
                    music10Tv.setSelected(true);
                    musicIndex = 9;
                    musicNameTv.setText(R.string.music10);
                    break;
                default:
                    musicIndex = -2;
                    break;
            }
            // Playback changes only when the index changes, so tapping the current track again
            // does not restart it. For -1 nothing happens here, because playback starts in
            // onActivityResult.
            if (selectedMusicIndex != musicIndex) {
                selectedMusicIndex = musicIndex;
                if (musicIndex >= 0) {
                    playRawResource(musicRawIds[musicIndex]);
                } else if (musicIndex == -2) {
                    // Going back to the original sound rewinds the video and silences the
                    // background player rather than stopping it, then applies the soundOn volume.
                    playerVV.seekTo(0);
                    if (backgroundPlayer.isPlaying()) {
                        backgroundPlayer.setVolume(0f);
                    }
                    if (soundOn) {
                        playerVV.setVolume(0.5f);
                    } else {
                        playerVV.setVolume(0f);
                    }
                }
            }
        }
    }

    private String musicPath;

    /**
     * 选择自定义音乐后，回传
     * @param requestCode requestCode
     * @param resultCode  resultCode int
     * @param data Intent data
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker launched with code 10000 is handled, and only when data is present.
        if (requestCode == 10000 && data != null) {
            Uri uri = data.getData();
            // Content URIs are resolved to a file path through MediaScanner, and file URIs give
            // their path directly. For any other scheme musicPath keeps its previous value.
            if (uri.toString().startsWith("content")) {
                musicPath = MediaScanner.getPathFromUri(this, uri);
            } else if (uri.toString().startsWith("file")) {
                musicPath = uri.getPath();
            }


            // The name shown and the file played both come from musicPath, which the FFmpeg
            // commands also read later.
            if (musicPath != null) {
                // Takes the text between the last '/' and the last '.', e.g.
                // "/sdcard/Music/song.mp3" gives "song". Without an extension the whole last
                // segment is used.
                int nameStart = musicPath.lastIndexOf("/") + 1;
                int nameEnd = musicPath.lastIndexOf(".");
                if (nameEnd < nameStart) {
                    nameEnd = musicPath.length();
                }
                String musicName = musicPath.substring(nameStart, nameEnd);
                musicNameTv.setText(musicName);
                playCustomMusic(musicPath);
            }
        }

    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        backgroundPlayer.releasePlayer();
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Stopping FFmpeg makes the running command report onCancel, which dismisses the dialog.
        // Returning false lets the dialog handle back itself, and since it is cancelable, it
        // closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            RxFFmpegInvoke.getInstance().exit();
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both players are paused and resumed together so the preview stays in step across
        // lifecycle changes.
        playerVV.onPause();
        backgroundPlayer.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerVV.onResume();
        backgroundPlayer.onResume();
    }

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        //此方法在ui线程运行
        @Override
        public void handleMessage(Message msg) {
            String[] cmd;
            switch (msg.what) {
                case msgMixAudio:
                    cmd = buildMixCommand(musicPath, inputPath, outputPath);
                    runFFmpegCommand(cmd);
                    break;
                case msgMergeShortest:
                    cmd = buildShortestCommand(inputPath, musicPath, outputPath);
                    runFFmpegCommand(cmd);
                    break;
                case msgStripAudio:
                    cmd = buildStripAudioCommand(inputPath, outputPath);
                    runFFmpegCommand(cmd);
                    break;
                case msgScanFile:
                    MediaScannerConnection.scanFile(AddMusicToVideoActivity.this, new String[]{ outputPath }, null,
                            scanCompletedListener);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 保存视频
     */
    private void save() {
        // The dialog is shown on the main thread before the worker starts; each exit path below
        // either dismisses it or hands off to a step that does.
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread. outputPath is written here and read later on the main
                // thread by messageHandler and the scan listener. Each save is named by the current
                // timestamp under FileDownloader.saveDir.
                String ts = DateUtils.formatFileTimestamp(new Date().getTime());
                outputPath = FileDownloader.saveDir + "/" + ts + ".mp4";

                //音量不变，保存

                if (!new File(inputPath).exists()) {
                    // This dismisses the dialog directly from the worker thread, unlike the other
                    // early exits, which go through dismissProgressOnUiThread.
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    return;
                }
                // Takes the plain-copy path in two cases: the original sound with sound on, and a
                // custom track chosen without a returned path. For example, index -1 with
                // musicPath null copies the source unchanged and goes straight to the scan.
                if ((soundOn && selectedMusicIndex == -2)
                        || (musicPath == null && selectedMusicIndex == -1)) {
                    try {
                        FileUtil.copyStreamToFile(outputPath, new FileInputStream(inputPath));
                    } catch (IOException e) {
                        e.printStackTrace();
                        dismissProgressOnUiThread();
                        return;
                    }
                    messageHandler.sendEmptyMessage(msgScanFile);
                    return;
                }
                //静音
                if (!soundOn && selectedMusicIndex == -2) {
                    // Original sound with sound off produces a video-only copy made by the strip
                    // command.
                    messageHandler.sendEmptyMessage(msgStripAudio);
                    return;
                }

                // Reached for a custom track (-1) or a built-in one (0 to 9).
                if (selectedMusicIndex > -2) {
                    if (selectedMusicIndex > -1) {
                        // Built-in tracks are saved as files first so FFmpeg can read them. For
                        // example, index 2 is R.raw.fresh, which gives RtspConfig.musicDir +
                        // "fresh.mp3". This overwrites musicPath, so a custom path picked earlier
                        // is replaced.
                        String resName = getResources().getResourceEntryName(musicRawIds[selectedMusicIndex]);
                        musicPath = RtspConfig.musicDir + resName + ".mp3";
                    }


                    // A built-in track is copied out of the APK only when its file is missing, so
                    // later saves reuse it. A missing custom file ends the save with no output.
                    if (!new File(musicPath).exists()) {
                        try {
                            if (selectedMusicIndex > -1) {
                                FileUtil.copyStreamToFile(musicPath, getResources().openRawResource(musicRawIds[selectedMusicIndex]));
                            } else {
                                dismissProgressOnUiThread();
                                return;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            dismissProgressOnUiThread();
                            return;
                        }
                    }
                    // With sound on, the track is mixed with the video's audio; with sound off,
                    // the shortest command is used instead.
                    if (soundOn) {
                        messageHandler.sendEmptyMessage(msgMixAudio);
                    } else {
                        messageHandler.sendEmptyMessage(msgMergeShortest);
                    }
                } else {
                    messageHandler.sendEmptyMessage(msgScanFile);
                }
            }
        }).start();
    }

    /**
     * Worker-thread exits use this so the dialog is dismissed on the main thread.
     */
    private void dismissProgressOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Runs the final step after the scan by posting it to the main thread, because it touches
     * dialogs, toasts and activities.
     */
    MediaScannerConnection.OnScanCompletedListener scanCompletedListener = new MediaScannerConnection.OnScanCompletedListener() {
        @Override
        public void onScanCompleted(String s, Uri uri) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Deletes the RtspConfig.tempPath directory after every save when it exists,
                    // whichever path produced the file.
                    File file = new File(RtspConfig.tempPath);
                    if (file.exists()) {
                        FileCleaner.delete(file.getAbsolutePath(), true);
                    }
                    progressDialog.dismiss();
                    if (finishAfterSave) {
                        Toast.makeText(AddMusicToVideoActivity.this, R.string.video_saved, Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        // The share screen receives the new file as "file_path", plus "thumb_path"
                        // and "type" passed on unchanged from this screen's own intent.
                        ActivityNavigator.startActivityWithExtras(AddMusicToVideoActivity.this, VideoShareActivity.class,
                                new String[]{"file_path", outputPath,
                                        "thumb_path", getIntent().getStringExtra("thumb_path"),
                                        "type", getIntent().getStringExtra("type")});
                        finish();
                    }
                }
            });
        }
    };

    /**
     * Needs outputPath to be set already; save() assigns it before any message is sent. Each
     * callback dismisses the dialog, but only onFinish continues to the scan.
     */
    private void runFFmpegCommand(String[] cmd) {
        File file = new File(outputPath);
        if (file.exists()) {
            // Removes any earlier file at the target path before FFmpeg runs; the -y flag in each
            // command also allows overwriting.
            file.delete();
        }
        startTimeNanos = System.nanoTime();
        RxFFmpegInvoke.getInstance().runCommandRxJava(cmd).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onCancel() {
                progressDialog.dismiss();
            }

            @Override
            public void onError(String message) {
                UiUtils.showToast(AddMusicToVideoActivity.this, "Cut onError:" + message);
                progressDialog.dismiss();
            }

            @Override
            public void onFinish() {
                endTimeNanos = System.nanoTime();
                // The dialog is dismissed here and again in the scan callback, so it is closed
                // before the scan finishes.
                messageHandler.sendEmptyMessage(msgScanFile);
                progressDialog.dismiss();
            }

            @Override
            public void onProgress(int progress, long progressTime) {
            }
        });
    }

    /**
     * Cancel throws away the edit and finishes at once; OK saves first, and the scan callback
     * finishes once the file is written.
     */
    private void showExitDialog() {
        dialogHelper.createCancelableAlertDialog(this)
                .setMessage(R.string.save_video_alert)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishAfterSave = true;
                        // Like the save button, this stops playback before saving, so neither
                        // player keeps running while FFmpeg works on the files.
                        releasePlayersAndSave();
                    }
                })
                .show();
    }

    private void releasePlayersAndSave() {
        stopPlayers();
        save();
    }

    /**
     * Stops the video and the background track together so neither keeps playing during the save.
     */
    private void stopPlayers() {
        playerVV.stopPlayback();
        backgroundPlayer.stopPlayback();
    }

    private void resetSoundSelection() {
        soundDefaultTv.setSelected(false);
        customMusicTv.setSelected(false);
        music1Tv.setSelected(false);
        music2Tv.setSelected(false);
        music3Tv.setSelected(false);
        music4Tv.setSelected(false);
        music5Tv.setSelected(false);
        music6Tv.setSelected(false);
        music7Tv.setSelected(false);
        music8Tv.setSelected(false);
        music9Tv.setSelected(false);
        music10Tv.setSelected(false);
    }

    /**
     * Rewinds the video so it starts together with the newly set track. The background player is
     * released and started again to pick up the data source set just before.
     */
    private void restartPlayback() {
        playerVV.seekTo(0);
        backgroundPlayer.releasePlayer();
        backgroundPlayer.start();
    }

    private void playRawResource(@RawRes int rawRes) {
        // Addresses the raw resource by its numeric id through an android.resource URI under this
        // app's package.
        backgroundPlayer.setDataSource(Uri.parse("android.resource://" + getPackageName() + "/" + rawRes));
        restartPlayback();
    }

    private void playCustomMusic(String musicPath) {
        backgroundPlayer.setDataSource(musicPath);
        restartPlayback();
    }

    /**
     * Mixes the video's audio with the track using amix. duration=first makes the output as long
     * as the first input, the video, and the video stream is copied without re-encoding.
     */
    public String[] buildMixCommand(String music, String video, String outputPath) {
        /**
         * ffmpeg -i 视频  -i  mp3路径   -filter_complex amix=inputs=2:duration=first:dropout_transition=2 -f mp4 -vcodec copy 输出文件 -y
         */
        String[] cmd = ("ffmpeg -i %s -i %s -filter_complex amix=inputs=2:duration=first:dropout_transition=2 -f mp4"
                + " -vcodec copy %s -y").split(" ");
        // The template split on spaces gives tokens 0 to 12 with placeholders at 2, 4 and 11.
        // Paths are put in after the split, so a path that contains spaces still stays a single
        // argument.
        cmd[2] = video;
        cmd[4] = music;
        cmd[11] = outputPath;
        return cmd;
    }

    public String[] buildStripAudioCommand(String origin, String outputPath) {
        // Tokens are ffmpeg, -i, input, -an, -vcodec, copy, output and -y, so indices 2 and 6 hold
        // the paths. -an drops all audio.
        String[] cmd = ("ffmpeg -i %s -an -vcodec copy %s -y").split(" ");
        cmd[2] = origin;
        cmd[6] = outputPath;
        return cmd;
    }

    public String[] buildShortestCommand(String origin, String music, String outputPath) {
        // The track is the first input (index 2) and the video the second (index 4), with the
        // output at 8. The video is copied, and -shortest ends the output when the shorter input
        // ends.
        String[] cmd = ("ffmpeg -i %s -i %s -vcodec copy "
                + "-shortest %s -y").split(" ");
        cmd[2] = music;
        cmd[4] = origin;
        cmd[8] = outputPath;
        return cmd;
    }

}
