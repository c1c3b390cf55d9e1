/*
 * Plays two live streams, a main one and a small inset, each on its own TextureView through a
 * HiCamPlayer. When a texture becomes available its listener wraps it in a Surface and posts a
 * start message. The handler then polls once a second, calling a synchronized start method that
 * reuses, resets or creates the player. Player callbacks post further starts after 250 or 500 ms,
 * and exceptions post one after 1000 ms. Both players are static, so every instance of this view
 * shares them. Tapping the inset swaps the two URLs and restarts both players, and destroying a
 * texture releases its player and cancels that player's pending start and retry messages.
 */
package com.selnelor.camplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.util.PreferenceUtil;
import cn.renlario.aonicardv.widget.VideoDirectLineView;
import cn.renlario.httpcontrolutil.CarControl;

import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;

/**
 * Taps and surface callbacks only post messages or release players; starting and swapping players
 * happens inside the handler.
 */
public class TextureViewRtspView extends RelativeLayout implements View.OnClickListener {

	// 视频加载动画
	private ImageView loadingView;
	private VideoDirectLineView lineView;// 直行轨迹视频线

	// 视频载体
	private TextureView normalTextureView;
	private TextureView smallTextureView;

	private RelativeLayout rootLayout;
	private RelativeLayout normalLayout;
	private RelativeLayout smallLayout;

	private Context context;
	public boolean autoPlay = false;
	/**
	 * Volatile so a player assigned on one thread is seen by the others without taking the lock.
	 */
	private static volatile  HiCamPlayer normalPlayer;
	private static volatile  HiCamPlayer smallPlayer;
	private String smallName = null;
	private String normalName = null;
	/**
	 * setLayoutVisibility changes the small TextureView only while this is true; it starts false.
	 */
	private boolean smallViewShown = false;
	private boolean restartFlag = false;

	/**
	 * Exchanged with smallUrl on a swap, so the main texture then plays the former inset stream.
	 */
	private String normalUrl = null;
	private String smallUrl = null;

	private static boolean nativeLibsLoaded = false;

	private final int MSG_START_SMALL = 100;
	private final int MSG_RETRY_SMALL = 101;
	private final int MSG_START_NORMAL = 102;
	private final int MSG_RETRY_NORMAL = 103;
	private final int MSG_SHOW_LOADING = 104;
	private final int MSG_HIDE_LOADING = 105;
	private final int MSG_106 = 106;
	/**
	 * The handler checks for this in its own branch by comparing against the literal 108.
	 */
	private final int MSG_SWAP_PLAYERS = 108;
	private final int MSG_7 = 7;
	private final int MSG_14 = 14;

	private Surface normalSurface;
	private Surface smallSurface;
	private long lastClickTime = 0;

	/**
	 * Built during field initialisation, so it runs on the looper of the thread constructing the
	 * view; messages sent from any thread are processed there.
	 */
	private final PlayerHandler handler = new PlayerHandler(this);

	/**
	 * Set only by the surface listeners; while false the start methods return at once and error
	 * callbacks skip their retry.
	 */
	private volatile boolean smallSurfaceReady = false;
	private volatile boolean normalSurfaceReady = false;

	// 播放启动状态标志
	private boolean smallStarted = false;
	/**
	 * Set true only when a start attempt finds the player already playing, and cleared by errors
	 * and by a swap; a tap swaps only while both flags are true.
	 */
	private boolean normalStarted = false;

	/**
	 * Only the two-argument constructor loads the native libraries and inflates the layout; a view
	 * built with this one has no children and no surface listeners.
	 */
	public TextureViewRtspView(Context context) {
		super(context);
	}

	// 本地 SurfaceTextureListener，确保在 Surface 可用后再做播放
	private TextureView.SurfaceTextureListener normalSurfaceListener = new TextureView.SurfaceTextureListener() {
		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
			// Released again in onSurfaceTextureDestroyed.
			normalSurface = new Surface(surfaceTexture);
			// The spinner stays until NormalPlayerListener sees the PLAY state and posts
			// MSG_HIDE_LOADING.
			handler.sendEmptyMessage(MSG_SHOW_LOADING);
			// startNormalPlayer returns without doing anything while this is false, so it is set
			// before the start is posted.
			normalSurfaceReady = true;
			// 启动默认播放（如果已有 normalPlayer 则不覆盖）
			if (normalPlayer == null || !normalPlayer.isPlaying()) {
				handler.sendEmptyMessage(MSG_START_NORMAL);
			}
		}

		@Override
		public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
		}

		@Override
		public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
			// Cleared first so that start messages and error retries handled after this point do
			// nothing.
			normalSurfaceReady = false;
			// 释放 normal 播放器并停止对应消息队列
			releaseNormalPlayer();
			if (normalSurface != null) {
				normalSurface.release();
				normalSurface = null;
			}
			// Returning true lets TextureView release the SurfaceTexture itself; nothing may be
			// rendered to it afterwards.
			return true;
		}

		@Override
		public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		}
	};

	private TextureView.SurfaceTextureListener smallSurfaceListener = new TextureView.SurfaceTextureListener() {
		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
			smallSurface = new Surface(surfaceTexture);
			smallSurfaceReady = true;
			// 启动默认播放（如果已有 smallPlayer 则不覆盖）
			if (smallPlayer == null || !smallPlayer.isPlaying()) {

				handler.sendEmptyMessage(MSG_START_SMALL);
			}
		}

		@Override
		public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
		}

		@Override
		public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
			smallSurfaceReady = false;
			releaseSmallPlayer();
			if (smallSurface != null) {
				smallSurface.release();
				smallSurface = null;
			}
			return true;
		}

		@Override
		public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		}
	};

	// 初始化视图（并设置 SurfaceTextureListener）
	private void initView(Context context) {
		// 填充布局视图
		View layout_view = View.inflate(context, R.layout.layout_texture_rtsp_view, null);
		this.addView(layout_view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// 顶层布局
		rootLayout = layout_view.findViewById(R.id.layout_view_root);

		// 加载动画控件引用
		loadingView = layout_view.findViewById(R.id.iv_loading);
		lineView = (VideoDirectLineView) layout_view.findViewById(R.id.vdlv_line);
		// Glide shows the loading resource in loadingView; MSG_SHOW_LOADING and MSG_HIDE_LOADING
		// then toggle its visibility.
		Glide.with(this).load(R.mipmap.loading).into(loadingView);

		normalLayout  = (RelativeLayout) layout_view.findViewById(R.id.normal_rl);
		normalTextureView = (TextureView) layout_view.findViewById(R.id.normal_tv);

		smallLayout  = (RelativeLayout) layout_view.findViewById(R.id.small_rl);
		smallTextureView = (TextureView) layout_view.findViewById(R.id.small_tv);

		// Both textures are turned half a turn, so each frame is drawn rotated by 180 degrees from
		// the decoded picture.
		normalTextureView.setRotation(180);
		smallTextureView.setRotation(180);

		// Playback begins only from these listeners, so nothing is started until a texture exists.
		normalTextureView.setSurfaceTextureListener(normalSurfaceListener);
		smallTextureView.setSurfaceTextureListener(smallSurfaceListener);
		// Only the inset texture is clickable; a tap leads to the swap in onClick.
		smallTextureView.setOnClickListener(this);

	}

	public TextureViewRtspView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// load native libs 只调用一次
		loadNativeLibs();

		this.context = context;
		initView(context);
	}

	// The streams that the start messages play; until they are set, every attempt is skipped.
	public void setDataSource(String normalUrl, String smallUrl) {
		this.normalUrl = normalUrl;
		this.smallUrl = smallUrl;
	}

	// 启动普通播放器（加锁保证 normalPlayer 操作安全）
	private synchronized void startNormalPlayer(String url){
		// With no surface there is nothing to draw on; the next START poll tries again.
		if (!normalSurfaceReady) {
			return;
		}
		try {
			// An existing player that is not playing is reset and reused rather than recreated.
			if (normalPlayer != null) {
				if (normalPlayer.isPlaying()) {
					normalStarted = true;
					// 已经在播放则确保消息被清理
					handler.removeMessages(MSG_START_NORMAL);
					// The handler re-posts MSG_START_NORMAL after this call returns, so the
					// once-a-second poll keeps running while the stream plays.
					return;
				} else {
					// 重置旧的
					normalPlayer.reset();
				}
			}else {
				normalPlayer = new HiCamPlayer();
			}
			// A fresh listener is attached on each attempt, then data source, surface, prepare and
			// start run in that order; an exception from any of them stops the player and
			// schedules a retry.
			normalPlayer.setStateListener(new NormalPlayerListener());
			normalPlayer.setDataSource(url);
			normalPlayer.setSurface(normalSurface);
			normalPlayer.prepare();
			normalPlayer.start();
		} catch (Exception e) {
			// The player is stopped but kept, so the next attempt takes the reset path.
			if (normalPlayer != null) {
				normalPlayer.stop();
			}
			// 失败后重试
			handler.sendEmptyMessageDelayed(MSG_START_NORMAL, 1000);
		}
	}

	/**
	 * Same sequence as startNormalPlayer, using the inset surface, flag and messages.
	 */
	private synchronized void startSmallPlayer(String url) {
		if (!smallSurfaceReady) {
			return;
		}
		try {
			if (smallPlayer != null) {
				if (smallPlayer.isPlaying()) {
					smallStarted = true;
					handler.removeMessages(MSG_START_SMALL);
					return;
				} else {
					smallPlayer.reset();
				}
			}else {
				smallPlayer = new HiCamPlayer();
			}
			smallPlayer.setStateListener(new SmallPlayerListener());
			smallPlayer.setDataSource(url);
			smallPlayer.setSurface(smallSurface);
			smallPlayer.prepare();
			smallPlayer.start();

		} catch (Exception e) {
			if (smallPlayer != null) {
				smallPlayer.stop();
			}
			handler.sendEmptyMessageDelayed(MSG_START_SMALL, 1000);
		}
	}

	// 释放小窗口播放器
	private synchronized void releaseSmallPlayer() {
		// After reset and release the field is null, so the next start builds a new player.
		if (smallPlayer != null) {
			smallPlayer.reset();
			smallPlayer.release();
			smallPlayer = null;
			// remove pending messages
			handler.removeMessages(MSG_RETRY_SMALL);
			handler.removeMessages(MSG_START_SMALL);
		}
	}

	// 释放主窗口播放器
	private synchronized void releaseNormalPlayer() {
		if (normalPlayer != null) {
			normalPlayer.reset();
			normalPlayer.release();
			normalPlayer = null;
			// remove pending messages
			handler.removeMessages(MSG_RETRY_NORMAL);
			handler.removeMessages(MSG_START_NORMAL);
		}
	}

	// 只加载一次 native 库
	private static boolean loadNativeLibs() {
		// The static flag stops later instances from loading again; the player library is loaded
		// last, after ffmpeg and c++_shared.
		if (nativeLibsLoaded) return true;

		String phoneType = String.valueOf(Build.MODEL);

		// 顺序加载
		System.loadLibrary("ffmpeg");
		System.loadLibrary("c++_shared");
		System.loadLibrary("hi_camplayer_mediacodec");

		nativeLibsLoaded = true;
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.small_tv) {
			long currentTime = System.currentTimeMillis();
			// Taps within 800 ms of the last accepted one are ignored; an accepted tap at t makes
			// one at t+500 ignored and one at t+900 accepted.
			if (currentTime - lastClickTime > 800) {
				lastClickTime = currentTime;
				// Clearing both flags blocks further swaps until each player's start poll finds it
				// playing again.
				if (normalStarted &&smallStarted) {
					smallStarted=false;
					normalStarted=false;
					// The message is sent from a new thread, but sendToTarget queues it on the
					// handler's looper, so the swap itself runs there.
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							// 在子线程中执行的操作
							handler.obtainMessage(MSG_SWAP_PLAYERS).sendToTarget();
						}
					};
					Thread thread = new Thread(runnable);
					thread.start();
				}
			}
		}
	}

	/**
	 * Only GONE and VISIBLE are handled; any other value, such as INVISIBLE, leaves every view as
	 * it is.
	 */
	public void setLayoutVisibility(int visibility){
		if (visibility == View.GONE) {
			rootLayout.setVisibility(View.GONE);
			if (smallTextureView != null) {
				if(smallViewShown) {
					smallTextureView.setVisibility(View.GONE);
				}
			}
			if (normalTextureView != null) {
				normalTextureView.setVisibility(View.GONE);
			}
		} else if (visibility == View.VISIBLE) {
			rootLayout.setVisibility(View.VISIBLE);
			if (normalTextureView != null) {
				normalTextureView.setVisibility(View.VISIBLE);
			}
			if (smallTextureView != null) {
				if(smallViewShown ) {
					smallTextureView.setVisibility(View.VISIBLE);
				}
			}
		}
	}


	/**
	 * The view is read through a weak reference, and a message is ignored once that reference
	 * returns null.
	 */
	private class PlayerHandler extends Handler {
		private WeakReference<TextureViewRtspView> viewRef = null;
		public PlayerHandler(TextureViewRtspView view) {
			viewRef = new WeakReference<TextureViewRtspView>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			TextureViewRtspView view = viewRef.get();
			if (view != null) {
				// While CarControl reports no connection, every message other than START is
				// dropped, including loading toggles. A START message is re-armed so its polling
				// loop continues.
				if(CarControl.IsConnected.get()) {
					int what = msg.what;

					if (what != 108) {  // 108 是切换消息
						switch (what) {
							case MSG_START_SMALL:
								// Duplicates queued by listeners or retries are dropped first, and
								// a new START is posted after every attempt. This keeps a
								// one-second poll alive until a release or swap removes it.
								removeMessages(MSG_START_SMALL);
								if (smallUrl != null) {
									view.startSmallPlayer(smallUrl);
								}
								sendEmptyMessageDelayed(MSG_START_SMALL, 1000);
								break;

							// A retry makes one attempt and does not re-arm itself; the swap uses
							// it to restart each player once.
							case MSG_RETRY_SMALL:
								if (smallUrl != null) {
									view.startSmallPlayer(smallUrl);
								}
								break;

							case MSG_START_NORMAL:
								removeMessages(MSG_START_NORMAL);
								if (normalUrl != null) {
									view.startNormalPlayer(normalUrl);
								}
								sendEmptyMessageDelayed(MSG_START_NORMAL, 1000);
								break;

							case MSG_RETRY_NORMAL:
								if (normalUrl != null) {
									view.startNormalPlayer(normalUrl);
								}
								break;

							case MSG_SHOW_LOADING:
								// The direction line is hidden while loading and shown once
								// playing only when the show_video_line preference is on;
								// otherwise its visibility is left alone.
								if (lineView != null && PreferenceUtil.getBoolean2("show_video_line", false)) {
									lineView.setVisibility(GONE);
								}
								if (loadingView != null) {
									loadingView.setVisibility(View.VISIBLE);
								}
								break;

							case MSG_HIDE_LOADING:
								if (lineView != null && PreferenceUtil.getBoolean2("show_video_line", false)) {
									lineView.setVisibility(VISIBLE);
								}
								if (loadingView != null) {
									loadingView.setVisibility(GONE);
								}
								break;
							default:
						}
					} else {
						// 切换主/小视频显示
						String tempUrl = smallUrl;
						// Each player keeps its own surface; only the URLs change sides.
						smallUrl = normalUrl;
						normalUrl = tempUrl;

						// Queued starts are removed before both players are stopped. The two
						// retries then restart them, and a player that is not playing is reset and
						// given its swapped URL.
						handler.removeMessages(MSG_START_NORMAL);
						handler.removeMessages(MSG_START_SMALL);
						if (smallPlayer != null) {
							smallPlayer.stop();
						}
						if (normalPlayer != null) {
							normalPlayer.stop();
						}
						handler.sendEmptyMessage(MSG_RETRY_NORMAL);
						handler.sendEmptyMessage(MSG_RETRY_SMALL);
					}
					super.handleMessage(msg);
				} else if (msg.what == MSG_START_NORMAL || msg.what == MSG_START_SMALL) {
					removeMessages(msg.what);
					sendEmptyMessageDelayed(msg.what, 1000);
				}
			}
		}
	}
	/**
	 * Turns player callbacks into handler messages: any state in which the player is not playing
	 * schedules a start after 250 ms, and the PLAY state hides the spinner.
	 */
	class NormalPlayerListener implements HiCamPlayer.HiCamPlayerStateListener{
		@Override
		public void onStateChange(HiCamPlayer player, HiCamPlayer.HiCamPlayerState state) {
			if (!player.isPlaying()) {
				// Player 停止时延迟重试（而不是直接立即重试）
				handler.sendEmptyMessageDelayed(MSG_START_NORMAL, 250);
			}
			if (state == HiCamPlayer.HiCamPlayerState.HICAMPLAYER_STATE_PLAY) {
				handler.sendEmptyMessage(MSG_HIDE_LOADING);
			}
		}
		@Override
		public void onASRChange(HiCamPlayer player) {
		}
		@Override
		public void onError(HiCamPlayer player, String s, int i) {

			// Once the texture is gone a retry would return early anyway, so the error is ignored.
			if (!normalSurfaceReady) {
				// surface 没准备好就不做重试
				return;
			}

			normalStarted = false;

			// The spinner is shown again and a start follows after 500 ms, longer than the 250 ms
			// used for state changes and finish.
			handler.sendEmptyMessage(MSG_SHOW_LOADING);
			// 播放错误时延迟重试（稍微延长）
			handler.sendEmptyMessageDelayed(MSG_START_NORMAL, 500);
		}

		@Override
		public void onFinish(HiCamPlayer player) {
			// End of stream is handled like a stop: a start is queued after 250 ms.
			handler.sendEmptyMessageDelayed(MSG_START_NORMAL, 250);
		}

		@Override
		public void onBufferingUpdate(HiCamPlayer player, int i) {
		}
	}

	/**
	 * Mirrors NormalPlayerListener for the inset player but never touches the spinner.
	 */
	class SmallPlayerListener implements HiCamPlayer.HiCamPlayerStateListener{
		@Override
		public void onStateChange(HiCamPlayer player, HiCamPlayer.HiCamPlayerState state) {
			if (!player.isPlaying()) {
				handler.sendEmptyMessageDelayed(MSG_START_SMALL, 250);
			}
		}
		@Override
		public void onASRChange(HiCamPlayer player) {
		}
		@Override
		public void onError(HiCamPlayer player, String s, int i) {

			if (!smallSurfaceReady) {
				return;
			}
			smallStarted = false;
			// Same 500 ms delay as for the main player, without showing the spinner.
			handler.sendEmptyMessageDelayed(MSG_START_SMALL, 500);
		}

		@Override
		public void onFinish(HiCamPlayer player) {
			handler.sendEmptyMessageDelayed(MSG_START_SMALL, 250);
		}

		@Override
		public void onBufferingUpdate(HiCamPlayer player, int i) {
		}
	}
}
