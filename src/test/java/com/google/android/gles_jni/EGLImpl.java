/*
 * Every call answers from three static handles, all built with handle 1, and every boolean call
 * returns true. Handles obtained at different times therefore compare equal, and code checking the
 * current display, surface or context against what it created finds a match. Destroy, terminate
 * and release calls free nothing, and nothing is ever drawn.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Stand-in for the device's EGL, for the Robolectric host only. Robolectric loads javax.microedition
 * outside its sandbox, so the framework's native EGL can't run there; this one makes every handle
 * and reports success, so the engine's surface code can run. It draws nothing.
 */
public class EGLImpl implements EGL10 {
    /**
     * Static fields, so every EGLImpl instance and every call share the same three objects.
     */
    private static final EGLDisplay display = new EGLDisplayImpl(1);
    private static final EGLSurface surface = new EGLSurfaceImpl(1);
    private static final EGLContext context = new EGLContextImpl(1);

    /**
     * Fills only the first slot and reports one config, so the caller's configs and count arrays
     * need at least one element. Attributes are never read.
     */
    public boolean eglChooseConfig(EGLDisplay d, int[] attributes, EGLConfig[] configs, int size, int[] count) {
        configs[0] = new EGLConfigImpl(1);
        count[0] = 1;
        return true;
    }
    public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object pixmap) { return true; }
    /**
     * Creation calls return the shared context or surface regardless of config or attributes.
     */
    public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext share, int[] attributes) { return context; }
    public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] attributes) { return surface; }
    public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object pixmap, int[] attributes) { return surface; }
    public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object window, int[] attributes) { return surface; }
    public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return true; }
    public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return true; }
    public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int attribute, int[] value) { return true; }
    public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] configs, int size, int[] count) { return true; }
    public EGLContext eglGetCurrentContext() { return context; }
    public EGLDisplay eglGetCurrentDisplay() { return display; }
    public EGLSurface eglGetCurrentSurface(int which) { return surface; }
    public EGLDisplay eglGetDisplay(Object nativeDisplay) { return display; }
    /**
     * Always EGL_SUCCESS, which matches the true results, so error checks after any call pass.
     */
    public int eglGetError() { return EGL_SUCCESS; }
    public boolean eglInitialize(EGLDisplay d, int[] version) { return true; }
    public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext c) { return true; }
    public boolean eglQueryContext(EGLDisplay d, EGLContext c, int attribute, int[] value) { return true; }
    /**
     * Returns an empty string for every name, so code that parses extension or version strings
     * finds none.
     */
    public String eglQueryString(EGLDisplay d, int name) { return ""; }
    public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int attribute, int[] value) { return true; }
    public boolean eglReleaseThread() { return true; }
    /**
     * Nothing is swapped, so frames rendered to this surface are discarded.
     */
    public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return true; }
    public boolean eglTerminate(EGLDisplay d) { return true; }
    public boolean eglWaitGL() { return true; }
    public boolean eglWaitNative(int engine, Object target) { return true; }
}
