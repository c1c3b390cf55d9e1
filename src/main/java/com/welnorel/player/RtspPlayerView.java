/*
 * Shows RTSP playback in a GLSurfaceView. On the GL thread, the renderer initializes the player,
 * sets the viewport from the surface size and has the player draw. Drawing happens only on
 * request, and each frame-ready event from the player requests one render. Surface creation and
 * size changes are forwarded to an optional listener.
 */
package com.welnorel.player;

import android.content.Context;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class RtspPlayerView extends GLSurfaceView implements RtspPlayer.OnFrameReadyListener
{
    public interface OnSurfaceViewListener {
        void onRtspPlayerViewSurfaceCreated();
        void onRtspPlayerViewSurfaceChanged();
    }

    private OnSurfaceViewListener surfaceViewListener =null;


    public RtspPlayerView(Context context) {
        super(context);

        // GLSurfaceView needs the client version set before setRenderer, and the render mode set
        // only after it.
        setEGLContextClientVersion(2);
        setRenderer(new SurfaceRenderer());
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        RtspPlayer.getInstance().setFrameReadyListener(this);
    }

    public class SurfaceRenderer implements GLSurfaceView.Renderer
    {

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            RtspPlayer.getInstance().init();
            if(surfaceViewListener !=null)
            {
                surfaceViewListener.onRtspPlayerViewSurfaceCreated();
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            RtspPlayer.getInstance().setViewLayoutParam(0,0,width,height);
            if(surfaceViewListener !=null)
            {
                surfaceViewListener.onRtspPlayerViewSurfaceChanged();
            }
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            RtspPlayer.getInstance().render();
        }
    }

    public void setViewLayoutParam(int l, int t, int r, int b){
        RtspPlayer.getInstance().setViewLayoutParam(l,t,r,b);
    }

    @Override
    public void onFrameReady(){
        // requestRender may be called from any thread; several requests made before the next draw
        // lead to a single draw.
        requestRender();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    public void setRtspPlayerSurfaceListerner(OnSurfaceViewListener l)
    {
        surfaceViewListener = l;
    }
}
