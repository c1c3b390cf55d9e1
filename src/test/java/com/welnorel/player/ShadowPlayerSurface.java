package com.welnorel.player;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * Robolectric shadow standing in for the GL surface and render thread that a device gives
 * android.opengl.GLSurfaceView; RtspPlayerView, the RTSP player's view, is the app's only one.
 * Robolectric gives the view no surface, so its renderer never runs. Here, each time the view is
 * attached to a window, its renderer is told on the main thread that the surface was created and
 * sized to the view; each requestRender draws a frame. Registered in robolectric.properties.
 */
@Implements(GLSurfaceView.class)
public class ShadowPlayerSurface extends ShadowGLSurfaceView {

    @RealObject
    private GLSurfaceView view;
    private GLSurfaceView.Renderer renderer;
    private final Handler main = new Handler(Looper.getMainLooper());

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer r) {
        renderer = r;
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view.isAttachedToWindow()) {
                            renderer.onSurfaceCreated(null, null);
                            renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
                        }
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    @Implementation
    protected void setRenderMode(int mode) {
    }

    @Implementation
    protected void requestRender() {
        main.post(new Runnable() {
            @Override
            public void run() {
                renderer.onDrawFrame(null);
            }
        });
    }
}
