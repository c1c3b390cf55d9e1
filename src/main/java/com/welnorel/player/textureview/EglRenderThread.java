/*
 * Runs an OpenGL render loop on its own thread for a SurfaceTexture. run() sets up EGL on the
 * texture and calls the renderer's create hook, then repeats running queued tasks, drawing and
 * swapping buffers until quit. Other threads reach it through the task queue for size changes, and
 * through a shared lock that wake and quit notify. In render mode 0 the loop waits on the lock
 * after each frame. When the loop ends, it destroys its EGL context and surface and releases the
 * texture.
 */
package com.welnorel.player.textureview;

import android.graphics.SurfaceTexture;
import android.opengl.GLUtils;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

class EglRenderThread extends Thread {
    private EGL10 egl;
    private EGLDisplay eglDisplay;
    private EGLSurface eglSurface;
    private EGLContext eglContext;
    private SurfaceTexture surfaceTexture;
    private IGLESRenderer renderer;
    /**
     * Holds work posted from other threads that must run on this thread, where the EGL context is
     * current.
     */
    private RenderTasks.RenderTaskQueue renderTaskQueue;
    /**
     * This is volatile because quit sets it from another thread while the loop reads it outside
     * the lock.
     */
    private volatile boolean running;
    private Object lock;
    private boolean paused;
    /**
     * The default of 1 draws continuously; 0 waits for a wake after each frame.
     */
    private int renderMode;

    public EglRenderThread(SurfaceTexture surfaceTexture, IGLESRenderer renderer) {
        this.eglDisplay = EGL10.EGL_NO_DISPLAY;
        this.eglSurface = EGL10.EGL_NO_SURFACE;
        this.eglContext = EGL10.EGL_NO_CONTEXT;
        this.renderTaskQueue = new RenderTasks.RenderTaskQueue();
        this.running = true;
        this.lock = new Object();
        this.paused = false;
        this.renderMode = 1;
        this.surfaceTexture = surfaceTexture;
        this.renderer = renderer;
    }

    /**
     * Any failed step throws a RuntimeException, which ends run() on this thread before the loop
     * starts and before the renderer's create hook runs.
     */
    private void initEgl() {
        this.egl = (EGL10)EGLContext.getEGL();
        this.eglDisplay = this.egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (this.eglDisplay == EGL10.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetdisplay failed : " + GLUtils.getEGLErrorString(this.egl.eglGetError()));
        } else {
            int[] versions = new int[2];
            if (!this.egl.eglInitialize(this.eglDisplay, versions)) {
                throw new RuntimeException("eglInitialize failed : " + GLUtils.getEGLErrorString(this.egl.eglGetError()));
            } else {
                int[] configSpec = new int[]{12320, 32, 12321, 8, 12322, 8, 12323, 8, 12324, 8, 12352, 4, 12339, 4, 12344};
                int[] config_size = new int[1];
                EGLConfig[] configs = new EGLConfig[1];
                if (!this.egl.eglChooseConfig(this.eglDisplay, configSpec, configs, 1, config_size)) {
                    throw new RuntimeException("eglChooseConfig failed : " + GLUtils.getEGLErrorString(this.egl.eglGetError()));
                } else {
                    int contextSpec[] = new int[]{0x3098, 2, EGL10.EGL_NONE};
                    this.eglContext = this.egl.eglCreateContext(this.eglDisplay, configs[0], EGL10.EGL_NO_CONTEXT, contextSpec);
                    this.eglSurface = this.egl.eglCreateWindowSurface(this.eglDisplay, configs[0], this.surfaceTexture, null);
                    if (this.eglSurface != EGL10.EGL_NO_SURFACE && this.eglContext != EGL10.EGL_NO_CONTEXT) {
                        if (!this.egl.eglMakeCurrent(this.eglDisplay, this.eglSurface, this.eglSurface, this.eglContext)) {
                            throw new RuntimeException("eglMakeCurrent failed : " + GLUtils.getEGLErrorString(this.egl.eglGetError()));
                        }
                    } else {
                        int error = this.egl.eglGetError();
                        // This one error code gets a fixed message; all others are named through
                        // GLUtils.
                        if (error == 12299) {
                            throw new RuntimeException("eglCreateWindowSurface returned  EGL_BAD_NATIVE_WINDOW. ");
                        } else {
                            throw new RuntimeException("eglCreateWindowSurface failed : " + GLUtils.getEGLErrorString(error));
                        }
                    }
                }
            }
        }
    }

    private void destroyEgl() {
        this.egl.eglDestroyContext(this.eglDisplay, this.eglContext);
        this.egl.eglDestroySurface(this.eglDisplay, this.eglSurface);
        this.eglContext = EGL10.EGL_NO_CONTEXT;
        this.eglSurface = EGL10.EGL_NO_SURFACE;
    }

    /**
     * Ends the draw loop; the thread then destroys its EGL objects and releases the texture.
     */
    public void quit() {
        synchronized(this.lock) {
            this.running = false;
            this.lock.notifyAll();
        }
    }

    /**
     * Releases the thread only if it is waiting at that moment; no flag is kept, so a wake that
     * arrives during a draw has no effect on the next wait.
     */
    public void wake() {
        synchronized(this.lock) {
            this.lock.notifyAll();
        }
    }

    private void waitForWake() {
        synchronized(this.lock) {
            try {
                // A quit that came first leaves nothing to wait for.
                if (this.running) this.lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }

    public void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
    }

    public void onTextureSizeChanged() {
        // Calls the renderer directly on the caller's thread, not through the queue, so this hook
        // runs off the render thread.
        this.renderer.onSurfaceTextureSizeChanged();
    }

    public void notifySurfaceChanged(final int width, final int height) {
        // The task is posted so that onSurfaceChanged runs on this thread with the context
        // current, at the start of a loop pass and before that pass draws.
        this.renderTaskQueue.post(new Runnable() {
            @Override
            public void run() {
                EglRenderThread.this.renderer.onSurfaceChanged(width, height);
            }
        });
    }

    @Override
    public void run() {
        this.initEgl();
        this.renderer.onSurfaceCreated();

        // A quit during a pass lets that pass draw and swap before it stops at this check; a quit
        // during a wait wakes the thread to the same check.
        while(this.running) {
            this.renderTaskQueue.runPending();
            this.renderer.onDrawFrame();
            this.egl.eglSwapBuffers(this.eglDisplay, this.eglSurface);
            if (!this.paused) {
                // render mode 0: wait until a new frame is requested
                if (this.renderMode == 0) {
                    this.waitForWake();
                }
            } else {
                this.waitForWake();
            }
        }

        this.destroyEgl();
        this.surfaceTexture.release();
    }
}
