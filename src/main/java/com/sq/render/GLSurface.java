/*
 * A GLSurfaceView that owns a GLRender and forwards the Back key and touch input to native code.
 * Touch data is read on the UI thread and handed to the GL thread through queueEvent. As a result,
 * native touch calls run on the same thread as rendering. init runs from both constructors, so the
 * renderer already exists before setActivity can be called.
 */
package com.sq.render;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.sq.jni.jni;

 public class GLSurface extends GLSurfaceView{
	
	private Activity mActivity;
	/**
	 * Created in init from mActivity, which is still null at that point because constructors
	 * finish before setActivity can run.
	 */
	private GLRender mRender;
	
	public GLSurface(Context context) {
		super(context);
		init();
	}
	
	public GLSurface(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public void setActivity(Activity activity) {
		mActivity = activity;
	}
	
	private void init() {
		// Lets the view take focus while in touch mode, so it receives key events such as Back.
		setFocusableInTouchMode(true);
		
		mRender = new GLRender(mActivity); 	
		setRenderer(mRender);
	}
	
	@Override
	public void onPause() {
		queueEvent(new Runnable() {
			@Override
			public void run() {
			}
		});
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		queueEvent(new Runnable() {
			@Override
			public void run() {
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and reported to native code as key -1 on key down. onKeyUp consumes
		// Back as well, so the framework never handles that key through this view.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			jni.nativeOnKeyDown(-1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if(keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyUp(keyCode, event);
		return true;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Copies every pointer into fresh arrays on each event. The Move and Cancel runnables
		// capture these arrays and run later on the GL thread, after this MotionEvent may have
		// been reused.
		int pointerNumber = event.getPointerCount();
		int []ids = new int[pointerNumber];
		float []xs = new float[pointerNumber];
		float [] ys = new float[pointerNumber];
		for (int i = 0; i < pointerNumber; i++) {
            ids[i] = event.getPointerId(i);
            xs[i] = event.getX(i);
            ys[i] = event.getY(i);
        }
		
		// ACTION_MASK strips the pointer-index bits, so secondary-pointer actions match
		// POINTER_DOWN and POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            {          
                // On the first touch only one pointer exists, so index 0 is the one that went
                // down.
                final int idDown = event.getPointerId(0);
                final float xDown = xs[0];
                final float yDown = ys[0];
                queueEvent(new Runnable() {
					
					@Override
					public void run() {
						jni. nativeTouchesBegin(idDown, xDown, yDown);
				           
					}
				 });
                 break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
            {
                // Shifting the action yields the index of the pointer that changed, which is then
                // mapped to its stable id. For example, action 0x0105 shifted by 8 gives index 1.
                final int idxPointerDown = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
                final int idPointerDown = event.getPointerId(idxPointerDown);
                final float xPointerDown = event.getX(idxPointerDown);
                final float yPointerDown = event.getY(idxPointerDown);
                queueEvent(new Runnable() {
					
					@Override
					public void run() {
						
						jni.nativeTouchesBegin(idPointerDown, xPointerDown, yPointerDown);
					}
				});
                break;
            }
            case MotionEvent.ACTION_MOVE:
            {
            	queueEvent(new Runnable() {
					
					@Override
					public void run() {
						// Sends the position of every pointer, not only the ones that moved.
						jni.nativeTouchesMove(ids, xs, ys);
					}
				});
               
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
            {
                final int idxPointerUp = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
                final int idPointerUp = event.getPointerId(idxPointerUp);
                final float xPointerUp = event.getX(idxPointerUp);
                final float yPointerUp = event.getY(idxPointerUp);
                
                queueEvent(new Runnable() {
					
					@Override
					public void run() {
						jni.nativeTouchesEnd(idPointerUp, xPointerUp, yPointerUp);
					}
				});
               
                break;
            }
            case MotionEvent.ACTION_UP:
            {
                // ACTION_UP ends the last remaining pointer, which sits at index 0.
                final int idUp = event.getPointerId(0);
                final float xUp = xs[0];
                final float yUp = ys[0];
                queueEvent(new Runnable() {
					
					@Override
					public void run() {
						
						jni.nativeTouchesEnd(idUp, xUp, yUp);
					}
				});
               
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            {
                queueEvent(new Runnable() {
					
					@Override
					public void run() {
						jni.nativeTouchesCancel(ids, xs, ys);
					}
				});
                break;
            }
       }
		// Returns true for every action so the view keeps receiving the rest of the gesture.
		return true;
	
	}



    @Override
    protected void onSizeChanged (int w, int h, int oldw, int oldh) {
    	// Only logs the call; no size is passed on from here.
    	Log.e("GLSurface", "onSizeChanged");
    }
}
