package com.drasatix.skfree.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.drasatix.sk.Constants;
import com.drasatix.skfree.R;

/**
 * This activity is used as an entry point for the application.
 * 
 * There is a simple set of logic here to determine wheter or not
 * we start directly at the scoring screen, or we begin with the 
 * data gathering screens to collect information about the bout
 */


public class Loading extends GenericActivity{
	private static final String TAG = "Loading";

	private String playerOneName = null;
	private String playerTwoName = null;
	/**
	 * Stays -1 until set: the free path in onCreate sets it, and the names result sets it for paid
	 * users.
	 */
	private int boutType = -1;
	private boolean showFreeDialog = false;
	/**
	 * An instance field, so it only prevents a repeat dialog within this Loading instance; a new
	 * instance starts at false.
	 */
	private boolean loadedOnce = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	    
		loadProperties();

		// before proceeding to info activity, check user type
		if (!isPaid()){
			// set all default values, and "launch" scoring activity
			Resources r = getResources();
			playerOneName = r.getString(R.string.player1defaultname);
			playerTwoName = r.getString(R.string.player2defaultname);
			// free users always get a five touch bout
			boutType = R.id.touch_five;
			// the free dialog is only shown on the first load
			if (! loadedOnce){
				showFreeDialog = true;
				loadedOnce = true;
			}

		}
		// Paid users go to FencerNames first; free users go straight to scoring with the defaults
		// above.
		startInfoActivity();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		boolean finished = false;
		boolean goBackward = false;
		Log.d(TAG, "Got return from activity: "+requestCode);
		// Request codes: ACTIVITY_NAMES is the names screen, ACTIVITY_SCORING is scoring and
		// ACTIVITY_RESULT is the bout result, as passed to startActivityForResult below.
		if (requestCode == Constants.ACTIVITY_NAMES){
			if (resultCode == RESULT_OK){
				Log.d(TAG, "Handling result from PlayerNames...");
				// continue on to the scoring screen
				playerOneName = data.getStringExtra("INFO_PLAYER_1_NAME");
				playerTwoName = data.getStringExtra("INFO_PLAYER_2_NAME");
				// If the names screen sends no bout length, the bout defaults to fifteen touches.
				boutType = data.getIntExtra("INFO_BOUT_LENGTH",R.id.touch_fifteen);
				Log.d(TAG,"Player One Name: "+playerOneName);
				startScoringActivity();
			}else{
				// we probably hit the back button, exit the app
				finished = true;
			}
		}else if (requestCode == Constants.ACTIVITY_SCORING){
			if (resultCode == RESULT_OK){
				boolean finishedBout = data.getBooleanExtra("INFO_FINISHED_BOUT",false);
				if (finishedBout){
					String p1name = data.getStringExtra("INFO_PLAYER_1_NAME");
					String p2name = data.getStringExtra("INFO_PLAYER_2_NAME");
					int p1score = data.getIntExtra("INFO_PLAYER_1_SCORE", 0);
					int p2score = data.getIntExtra("INFO_PLAYER_2_SCORE",0);
					// signal to go to the next activty - might be different for paid/free users
					Intent i = new Intent("com.drasatix.skfree.activity.BoutResult");
					i.putExtra("INFO_PLAYER_1_NAME",p1name);
					i.putExtra("INFO_PLAYER_2_NAME",p2name);
					i.putExtra("INFO_PLAYER_1_SCORE",p1score);
					i.putExtra("INFO_PLAYER_2_SCORE",p2score);
					i.putExtra("INFO_IS_PAID",isPaid());

					startActivityForResult(i, Constants.ACTIVITY_RESULT);
				}else{
					startInfoActivity();
				}
			}else{
				// if free, exit the app here
				if (! isPaid()){
					finished = true;
				}else{
					goBackward = true;
				}
			}
		}
		else if (requestCode == Constants.ACTIVITY_RESULT){
			if (resultCode == RESULT_OK){
				// only paid uses this functionality
				boolean goNewBout = data.getBooleanExtra("INFO_START_NEW", true);
				if (goNewBout){
					startInfoActivity();
				}else{
					startScoringActivity();
				}
			}else{
				goBackward = true;
			}
		}
		else {
			// something weird happened, just go back score keeper
			goBackward = true;
		}
		// The branches above either start the next activity themselves or set one of these flags.
		// When finishing, the info screen is not reopened.
		if (finished){
			Log.d(TAG, "Finishing ScoreKeeper...");
			finish();
		}else if (goBackward){
			startInfoActivity();
		}
	}

	public void startInfoActivity(){
		if (isPaid()){
			Log.d(TAG, "Starting activity to collect player info...");
			// simply start the data gathering activity
			Intent i = new Intent("com.drasatix.skfree.activity.FencerNames");
			startActivityForResult(i, Constants.ACTIVITY_NAMES);
		}else{
			startScoringActivity();
		}
	}
	
	public void startScoringActivity(){
		Log.d(TAG, "Starting main scoring activity...");
		Intent i = new Intent("com.drasatix.skfree.activity.Scoring");
		// Sends the current fields, so free users always get the defaults set in onCreate.
		i.putExtra("INFO_PLAYER_1_NAME",playerOneName);
		i.putExtra("INFO_PLAYER_2_NAME", playerTwoName);
		i.putExtra("INFO_BOUT_LENGTH",boutType);
		i.putExtra("INFO_IS_PAID", isPaid());
		i.putExtra("INFO_SHOW_FREE_DIALOG",showFreeDialog);
		// Cleared after it is copied into the intent, so only the first scoring launch asks for
		// the free dialog.
		if (showFreeDialog){
			showFreeDialog = false;
		}
		//launch the main scoring activity, and expect a result
		startActivityForResult(i, Constants.ACTIVITY_SCORING);
	}
}
