package com.welnorel.player.textureview;

/**
 * Drawing callbacks of a {@link GLESTextureView}. All run on its render thread with the EGL
 * context current, except onSurfaceTextureSizeChanged, which runs on the view's thread each time
 * the texture is updated.
 */
public interface IGLESRenderer {
    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    void onSurfaceTextureSizeChanged();

    void onDrawFrame();

    void onResume();

    void onPause();

    void onDestroy();
}
