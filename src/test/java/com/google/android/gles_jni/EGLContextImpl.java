/*
 * Holds only the long handle it was built with. EGLImpl creates one instance with handle 1 and
 * returns it for every context request.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the device's EGL context, for the Robolectric host only (see EGLImpl): the
 * framework's one loads native GL, which can't run there. It gives no GL.
 */
public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long context) {
        mEGLContext = context;
    }

    @Override
    public GL getGL() {
        return null;
    }
}
