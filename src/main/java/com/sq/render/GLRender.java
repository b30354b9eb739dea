/*
 * Forwards the GL surface's callbacks to the native engine. The first size change starts the
 * engine with nativeOnCreate, later ones only report the new size, and every frame calls
 * nativeOnRender.
 */
package com.sq.render;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import com.sq.jni.jni;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** Hands the surface's sizes and frames to the engine. */
public class GLRender implements GLSurfaceView.Renderer {

	/**
	 * Set by the first onSurfaceChanged so that only that call creates the engine.
	 */
	private boolean mCreated = false;

	public GLRender(Activity activity) {
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		if (mCreated) {
			jni.nativeOnSize(width, height);
		} else {
			mCreated = true;
			jni.nativeOnCreate(width, height);
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		jni.nativeOnRender();
	}
}
