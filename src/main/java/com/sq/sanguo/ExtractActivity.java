/*
 * A startup gate that checks external storage before the game starts. onCreate points XmlFile at a
 * folder on external storage and then requires mounted storage with at least 24 MB free. If
 * XmlFile reports the resources present, it goes straight to ShowActivity. Otherwise an AsyncTask
 * copies them in the background and then either continues or shows a failure message. hasSDCard
 * and nRet together decide whether keys are swallowed.
 */
package com.sq.sanguo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sq.Util.XmlFile;
import com.sq.sanguo.djoy.R;

import java.io.File;

public class ExtractActivity extends Activity {

	/**
	 * Cleared when storage is missing or too small. While it is true and nRet is 0, every key is
	 * consumed.
	 */
	boolean hasSDCard = true;
    private static final boolean InternalSDCard = false;
    private SharedPreferences mPrefs;
    ProgressBar WaitingBar;
	/**
	 * 24 * 1024 * 1024 = 25,165,824 bytes.
	 */
	private long LOW_STORAGE_THRESHOLD = 24 * 1024 * 1024;	//24M
	TextView TipText;
	/**
	 * Result of copyResourceFile, written on the background thread and read in onPostExecute; 0
	 * means success.
	 */
	private int nRet = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.extract);
		TipText = (TextView)findViewById(R.id.Extract_tip);
		WaitingBar =(ProgressBar)findViewById(R.id.Extract_progressBar);
		
		boolean hasStorage = hasStorage();
		String path=Environment.getExternalStorageDirectory().getPath();
		// Set before any XmlFile resource check or copy in this activity.
		XmlFile.setSDCardPath(path+"/yymingjiangjoy_low/");
		if(hasStorage) {
			if(hasEnoughStorage())
			{
				if(XmlFile.hasResource(this.getBaseContext()))
				{
					toGame();
				}
				else
				{
					new InitResource().execute();					
				}
			}
			else
			{
				TipText.setText(R.string.Extract_low_storage);
				TipText.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			// hasStorage has already set the matching tip text, so only the visibility changes
			// here.
			TipText.setVisibility(View.VISIBLE);
		}
		
	}
	
	protected void toGame()
	{
		TurnToSanguoActivity();
	}
	protected void TurnToSanguoActivity()
	{
		// finish removes this screen from the back stack, so leaving ShowActivity does not return
		// here.
		Intent mainIntent = new Intent(ExtractActivity.this, ShowActivity.class);
		ExtractActivity.this.startActivity(mainIntent);
		ExtractActivity.this.finish();
	}
	
	void toExtractFailed()
	{
		TipText.setText(R.string.Extract_extract_fail);
	}
	
	private boolean hasStorage() {
		boolean supportsWrite = false;
		String StorageState = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts as usable. An unmounted card gets its own message, and every
		// other state, including read-only, gets the no-card message.
		if(StorageState.equals(Environment.MEDIA_MOUNTED))
		{
			supportsWrite = true;
		}
		else
		{
			if(StorageState.equals(Environment.MEDIA_UNMOUNTED))
			{
				TipText.setText(getString(R.string.Extract_sacard_unmounted));
			}
			else
			{
				TipText.setText(getString(R.string.Extract_no_sacard));
			}
			hasSDCard = false;
		}
		return supportsWrite;
	}
	
	private boolean hasEnoughStorage() {
		
		File tmpFile = Environment.getExternalStorageDirectory();
		String path = tmpFile.toString();
		StatFs stat = new StatFs(path);
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Multiplied as longs. For example, 10,000 free blocks of 4096 bytes is 40,960,000 bytes,
		// which passes the 25,165,824-byte threshold.
		long availableSpace = availableBlocks * blockSize;
		
		if(availableSpace >=  LOW_STORAGE_THRESHOLD)
			return true;
		TipText.setText(getString(R.string.Extract_low_storage));
		TipText.setVisibility(View.VISIBLE);
		hasSDCard = false;
		return false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Swallows every key, Back included, while storage checks have passed and no copy has
		// failed. After a failure or a storage problem, keys get default handling so the user can
		// leave.
		if(hasSDCard &&nRet==0)
		{
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private class InitResource extends AsyncTask<Integer, Integer, Integer>
	{
		
		@Override
		protected void onPreExecute() {
			TipText.setVisibility(View.VISIBLE);
			WaitingBar.setVisibility(View.VISIBLE);
		}
		@Override
		protected Integer doInBackground(Integer... params){
			// Runs off the UI thread. The returned 1 is ignored, and the outcome travels through
			// nRet instead.
			nRet = XmlFile.copyResourceFile(ExtractActivity.this);

			return 1;
		}
		
		@Override
		protected void onPostExecute(Integer res) {
			// onPostExecute runs on the UI thread after doInBackground returns, so nRet already
			// holds the copy's result.
			WaitingBar.setVisibility(View.GONE);
			if(0 == nRet){
				toGame();
			}
			else{
				toExtractFailed();
			}
		}
	}

}
