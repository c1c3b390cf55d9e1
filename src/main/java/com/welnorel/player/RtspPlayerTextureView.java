/*
 * Shows RTSP playback in a TextureView. Its renderer runs on the EGL render thread of
 * GLESTextureView: it initializes the player when the surface is created, passes the surface size
 * as the viewport and has the player draw each frame. The view registers as the player's
 * frame-ready listener, and each ready frame wakes the render thread for one more draw. Surface
 * events are forwarded to an optional listener.
 */
package com.welnorel.player;

import android.content.Context;

import cn.renlario.aonicardv.util.Logger;

import com.welnorel.player.textureview.GLESTextureView;
import com.welnorel.player.textureview.IGLESRenderer;

public class RtspPlayerTextureView extends GLESTextureView implements RtspPlayer.OnFrameReadyListener{

    public interface OnSurfaceViewListener{
        void onRtspPlayerViewSurfaceCreated();
        void onRtspPlayerViewSurfaceChanged();
        void onRtspPlayerViewonSurfaceSizeChanged();
    }
    private OnSurfaceViewListener surfaceViewListener =null;

    public RtspPlayerTextureView(Context context)
    {
        super(context);
        // The renderer and mode must be set here, before the surface becomes available, because
        // the render thread takes both when it is created.
        setRenderer(new TextureRenderer());
        // 0: render only when a new frame is ready
        setRenderMode(0);
        // The player holds a single frame listener, so this replaces any earlier view's
        // registration.
        RtspPlayer.getInstance().setFrameReadyListener(this);
    }

    public class TextureRenderer implements IGLESRenderer{

        @Override
        public void onSurfaceCreated() {

            Logger.logWarning("llcTest0720","------------:onSurfaceCreated");
            RtspPlayer.getInstance().init();
            if(surfaceViewListener !=null)
            {
                surfaceViewListener.onRtspPlayerViewSurfaceCreated();
            }
        }

        @Override
        public void onSurfaceChanged(int width, int height) {
            Logger.logWarning("llcTest0720","------------:onSurfaceChanged");
            RtspPlayer.getInstance().setViewLayoutParam(0,0,width,height);
            if(surfaceViewListener !=null)
            {
                surfaceViewListener.onRtspPlayerViewSurfaceChanged();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged() {
            // This is reached from onSurfaceTextureUpdated on the thread that delivers TextureView
            // callbacks, not on the render thread, and it runs on every texture update.
            Logger.logWarning("llcTest0722","-----22222-------:onSurfaceTextureUpdated");
            if(surfaceViewListener !=null)
            {
                surfaceViewListener.onRtspPlayerViewonSurfaceSizeChanged();
            }
        }

        @Override
        public void onDrawFrame() {
            Logger.logWarning("llcTest0720","------------:onDrawFrame");
            RtspPlayer.getInstance().render();
        }

        @Override
        public void onResume() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onDestroy() {

        }
    }

    @Override
    public void onFrameReady() {
        Logger.logWarning("llcTest0720","------------:onFrameReady");
        // Despite its name, stopRendering wakes the render thread waiting in mode 0, which then
        // draws one frame.
        stopRendering();
    }

    public void setRtspPlayerSurfaceListerner(OnSurfaceViewListener l)
    {
        surfaceViewListener = l;
    }
}
