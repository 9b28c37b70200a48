package com.drasatix.skfree.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drasatix.sk.Constants;
import com.drasatix.sk.views.TimerView;
import com.drasatix.skfree.R;

/**
 * Activity that handles displaying a countdown and then signals it is over to
 * the main control activity.
 * 
 */

public class Injury extends TimerActivity {
	protected boolean running = false;
	/** seconds before injury ends */
	protected int secondsLeft = 0;
	protected final static String TAG = "Injury Activity";
	private int playerId;

	/**
	 * Messages are handled on the thread that created the activity, so secondsLeft and the view
	 * change only there; the worker thread only posts ticks.
	 */
	Handler timerUpdater = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// ID_SECOND_PASSED marks a one-second timer tick
			if (msg.what == ID_SECOND_PASSED) {
				if (running) {
					secondsLeft -= 1;
					timer.updateSecondsPassed(secondsLeft);
					timer.invalidate();

					// running is cleared as soon as zero is reached, so the finish steps run once
					// and later ticks are ignored.
					if (secondsLeft == 0) {
						running = false;
						// release the wake lock
						wl.release();
						// signal it is time to switch back over
						signalEvent();
					}
				}
			}
		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			Bundle b = getIntent().getExtras();
			playerId = b.getInt("INFO_INJURED_PLAYER_ID");
			setContentView(R.layout.injury_time);
			timer = (TimerView) findViewById(R.id.injurytimer);
			timer.setFourDigits(true);
			timer.setPaused(false);
			// The view and secondsLeft must start from the same value.
			timer.reset(Constants.MINUTES_TEN);
			secondsLeft = Constants.MINUTES_TEN;
			running = true;
			TextView playerName = (TextView) findViewById(R.id.injuryplayername);
			playerName.setText(b.getString("INFO_INJURED_PLAYER_NAME"));
			// set button listeners
			ImageButton resume = (ImageButton) findViewById(R.id.injuryresumebtn);
			resume.setOnTouchListener(buttonListener);
			ImageButton end = (ImageButton) findViewById(R.id.injuryendbtn);
			end.setOnTouchListener(buttonListener);
			// start timer
			wl.acquire();
			startTimer(new timerRunner());
		} catch (Exception e) {
			Log.e(TAG, "Exception thrown on creating activity: " + e);
		}

	}

	/**
	 * 
	 * @param endBout
	 *            determines if the bout is ended by this selection or not
	 */
	private void finishActivity(boolean endBout) {
		Bundle extras = new Bundle();
		// return the same id so the caller will know who to modify
		extras.putInt("INFO_INJURED_PLAYER_ID", playerId);
		// true only when the end-bout button was pressed.
		extras.putBoolean("INFO_INJURY_END", endBout);
		Intent reply = new Intent();
		reply.putExtras(extras);
		setResult(RESULT_OK, reply);
		finish();
	}

	class timerRunner implements Runnable {

		public void run() {

			// The loop stops only on interruption. Restoring the flag in the catch is what lets an
			// interrupt during sleep end it.
			while (!Thread.currentThread().isInterrupted()) {
				// While not running, the thread keeps waking each second but sends no tick.
				if (running) {
					Message msg = new Message();
					msg.what = ID_SECOND_PASSED;
					timerUpdater.sendMessage(msg);
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	/**
	 * Resumes the bout or ends the bout if the end bout is pressed
	 */
	private View.OnTouchListener buttonListener = new View.OnTouchListener() {

		public boolean onTouch(View view, MotionEvent event) {
			// Acting only on ACTION_UP finishes once per press; returning true consumes the touch,
			// so the button's own click handling does not also run.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				switch (view.getId()) {
				case R.id.injuryresumebtn:
					finishActivity(false);
					break;

				case R.id.injuryendbtn:
					finishActivity(true);
					break;
				}
			}

			return true;
		}

	};
}
