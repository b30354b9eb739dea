/*
 * Shows the logo full screen and plays the logo_show animation on it. When the animation ends, it
 * starts LoginDownActivity and finishes itself. The login therefore follows only after the whole
 * animation, and back never returns to the logo.
 */
package com.sq.sanguo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sq.sanguo.djoy.R;

/** The logo screen: runs the logo through its animation, then on to the login. */
public class ShowActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.show);

		// Only the end of the animation matters; the other two callbacks are left empty.
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.logo_show);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				startActivity(new Intent(ShowActivity.this, LoginDownActivity.class));
				finish();
			}
		});
		findViewById(R.id.logo).startAnimation(animation);
	}
}
