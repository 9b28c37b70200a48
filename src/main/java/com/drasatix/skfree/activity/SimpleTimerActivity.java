/*
 * A standalone countdown screen. A tap on the TimerView flips the running flag and makes sure a
 * worker thread is alive. While running, the worker posts an ID_SECOND_PASSED message once a
 * second. The handler lowers secondsPassed and redraws the view, so both the count and the view
 * are changed only on the thread that made the handler.
 */
package com.drasatix.skfree.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.drasatix.sk.Constants;
import com.drasatix.sk.views.TimerView;
import com.drasatix.skfree.R;

/**
 * A standalone timer activity. Tapping the timer toggles it between
 * running and paused.
 * 
 * It does not deal with scoring points or ending a bout.
 *
 */



public class SimpleTimerActivity extends Activity {
	protected static final int ID_SECOND_PASSED = 421;
	protected static final int ID_TIMER_UPDATE = 423;
	TimerView timer = null;
	protected Thread timerThread = null;
	boolean running = false;
	/**
	 * Holds the count shown on screen. It starts at Constants.MINUTES_THREE and drops by one on
	 * each tick while running.
	 */
	int secondsPassed = Constants.MINUTES_THREE;

	private View.OnTouchListener timerListener = new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
				Message m = new Message();
				m.what = SimpleTimerActivity.ID_TIMER_UPDATE;
				// The flag is flipped before startTimer. The first tap builds and starts the
				// worker, which then sees running as true. Later taps reuse the live thread and
				// only pause or resume the ticks.
				running = ! running;
				startTimer(new timerRunner());
				timer.setPaused(!running);
				timerUpdater.sendMessage(m);
			}
			return true;
		}
	};

	Handler timerUpdater = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SimpleTimerActivity.ID_SECOND_PASSED:
				if (running && secondsPassed > 0) {
					// Each tick while running takes one second off the count, down to 0:00.
					secondsPassed -= 1;
				}
				// fall through to refresh the display
			case SimpleTimerActivity.ID_TIMER_UPDATE:
				timer.updateSecondsPassed(secondsPassed);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timekeeper);
		timer = (TimerView) findViewById(R.id.timer);
		timer.updateSecondsPassed(Constants.MINUTES_THREE);
		timer.setOnTouchListener(timerListener);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopTimer();
	}

	protected void stopTimer() {
		if (timer != null) {
			timer.setPaused(true);
			timer.invalidate();
		}
		if (timerThread != null) {
			timerThread.interrupt();
			timerThread = null;
		}
	}

	/**
	 * A new thread is built only when the field is null, and started only if it is not alive.
	 * After stopTimer clears the field, the next call builds a fresh Thread, since a finished one
	 * cannot be started again.
	 */
	protected void startTimer(Runnable runable) {
		if (timerThread == null) {
			timerThread = new Thread(runable);
		}
		if (!timerThread.isAlive()) {
			timerThread.start();
		}
	}

	class timerRunner implements Runnable {
		public void run() {

			// A paused timer keeps this thread alive, waking once a second without posting ticks,
			// until it is interrupted.
			while (!Thread.currentThread().isInterrupted()) {

				if (running) {
					Message m = new Message();
					m.what = SimpleTimerActivity.ID_SECOND_PASSED;
					timerUpdater.sendMessage(m);
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					// Sleep clears the interrupt flag when it throws, so setting it again lets the
					// while test end the loop.
					Thread.currentThread().interrupt();
				}
			}
		}
	}
}
