/*
 * An activity with no layout or behavior beyond creation, where ExitPay only finishes it.
 */
package com.sq.sanguo;

import android.app.Activity;
import android.os.Bundle;

public class PAYActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
    	super.onCreate(savedInstanceState);
    }

	
	protected void ExitPay()
	{
		finish();
	}
	
}
