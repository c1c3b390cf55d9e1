/*
 * Turns a TextureView into an OpenGL surface. Each time its SurfaceTexture becomes available, it
 * starts a new EglRenderThread with the stored renderer and render mode. It forwards size changes
 * to that thread as queued tasks and quits the thread when the texture is destroyed.
 */
package com.welnorel.player.textureview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

public class GLESTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    private EglRenderThread renderThread;
    // 0: render on demand, 1: render continuously
    private int renderMode = 1;
    private IGLESRenderer renderer;

    public GLESTextureView(Context context)
    {
        super(context);
        init(context);
    }

    public GLESTextureView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context)
    {
        setSurfaceTextureListener(this);
    }

    public void stopRendering(){
        // The thread waits only in mode 0, so only then is a wake needed.
        if(renderMode == 0)
            renderThread.wake();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The renderer and mode are read here, when the thread is made, so later setRenderMode or
        // setRenderer calls do not reach a running thread.
        renderThread = new EglRenderThread(surface, renderer);
        renderThread.setRenderMode(renderMode);
        renderThread.start();
        renderThread.notifySurfaceChanged(width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        renderThread.notifySurfaceChanged(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false leaves releasing the SurfaceTexture to this side, not to TextureView:
        // the render thread releases it once its loop has ended.
        renderThread.quit();
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Called on every new texture frame, this runs the renderer's size hook on the TextureView
        // callback thread.
        renderThread.onTextureSizeChanged();
    }

    public void setRenderMode(int renderMode)
    {
        this.renderMode = renderMode;
    }

    public void setRenderer(IGLESRenderer renderer)
    {
        this.renderer = renderer;
    }
}
