/*
 * Base for timed activities. It sets up a dim-screen wake lock, an alarm sound and the vibrator in
 * onCreate, and frees the lock and sound in onDestroy. startTimer runs a subclass's Runnable on
 * one worker thread. stopTimer pauses the view and interrupts that thread, and onPause calls it.
 */
package com.drasatix.skfree.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;

import com.drasatix.sk.Constants;
import com.drasatix.sk.views.TimerView;
import com.drasatix.skfree.R;

/**
 * This class provides the basic functionality for simple operations required
 * from our TimerView. Things like PAUSE, etc 
 * It's abstract, so not used directly.
 */


public abstract class TimerActivity extends GenericActivity {
	private static final String TAG = "Timer Activity";
	protected TimerView timer = null;
	protected static final int ID_SECOND_PASSED = 421;
	protected static final int ID_TIMER_UPDATE = 423;
	protected Thread timerThread = null;
	protected MediaPlayer beep = null;
	protected Vibrator vibe = null;
	private PowerManager pm = null;
	protected PowerManager.WakeLock wl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			pm = (PowerManager)getSystemService(POWER_SERVICE);
			// The lock is only created here. If the power service fails, wl stays null, and
			// onDestroy checks for that before releasing.
			wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
		}catch(Exception e){
			// something wrong with the power manager
			Log.e(TAG,"Exception thrown trying to access power manager.");
		}
	
		beep = MediaPlayer.create(this,R.raw.alarm1);
		vibe = (Vibrator)getSystemService(VIBRATOR_SERVICE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (wl != null && wl.isHeld()){
			wl.release();
			wl = null;
		}
		pm = null;
		if (beep != null){
			beep.release();
		}
		beep = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG,"Pause called, killing timer...");
		// The worker is interrupted and its reference dropped. Timing resumes only when a subclass
		// calls startTimer again.
		stopTimer();
	}

	/**
	 * Needs the vibe and beep set in onCreate. onDestroy releases beep and sets it to null.
	 */
	protected void signalEvent(){
		vibe.vibrate(Constants.VIBRATE_LENGTH);
		beep.start();
	}

	protected void stopTimer() {
		if (timer != null) {
			timer.setPaused(true);
			timer.invalidate();	
		}
		if (timerThread != null) {
			Log.d(TAG,"Interrupting timer thread...");
			timerThread.interrupt();
			timerThread = null;
		}
	}

	/**
	 * Same reuse rule as in the standalone timer: a live thread is kept, and a null field gets a
	 * new Thread.
	 */
	protected void startTimer(Runnable runable) {
		Log.d(TAG,"Starting timer...");
		if (timerThread == null) {
			timerThread = new Thread(runable);
		}
		if (!timerThread.isAlive()) {
			timerThread.start();
		}
	}

}
