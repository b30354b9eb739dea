/*
 * Runs the SDK login held by SanguoActivity as soon as the activity is created. On success it
 * opens SanguoActivity full screen in landscape; on error it finishes. The static block loads both
 * native libraries when the class is first initialized, which is before onCreate and before the
 * game activity starts.
 */
package com.sq.sanguo;

import android.app.Activity;
import android.os.Bundle;

import com.dorrevik.CallbackListener;
import com.dorrevik.DorrevikError;
import com.sq.Util.SqUtil;

public class LoginDownActivity extends Activity 
{
    static  {
    	System.loadLibrary("cocosdenshion");
    	System.loadLibrary("cocos2d");
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
    	// The callback is the only way forward: success starts the game, and an error closes this
    	// screen.
    	SanguoActivity.dorrevik.login(this, new CallbackListener() {
    		@Override
    		public void onLoginSuccess(String userName) {
    			TurnToLoadingActivity();
    		}
    		@Override
    		public void onLoginError(DorrevikError error) {
    			ExitLoginActivity();
    		}
    	});
    }
	
	protected void TurnToLoadingActivity()
	{
		SqUtil.startActivity(this, SanguoActivity.class,"FullScreen","LANDSCAPE");
	}
	protected void ExitLoginActivity()
	{
		finish();
	}
	
}
