package com.drasatix.skfree.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.drasatix.sk.Constants;
import com.drasatix.skfree.R;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

/**
 * Test helper: runs the screens the way the program joins them, by the intents that they send
 * and the results that they return.
 */
public final class Flow {

	/** The launcher activity that the manifest names, started with the given extras. */
	public static Loading launch(Intent extras) {
		// Robolectric's MediaPlayer needs to be told about a sound before it plays one.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(600, 0));
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
		main.setClassName(context, launcher.activityInfo.name).putExtras(extras);
		return (Loading) start(main);
	}

	/** The paid edition (a test's own intent), its names screen filled in and returned. */
	public static Loading launchPaid(String one, String two, int boutType) {
		Loading loading = launch(new Intent().putExtra(Constants.INFO_IS_PAID, true));
		FencerNames names = next();
		names.playerOneName.setText(one);
		names.playerTwoName.setText(two);
		((RadioGroup) names.findViewById(R.id.bout_type)).check(boutType);
		names.findViewById(R.id.info_okay).performClick();
		back(loading, names);
		return loading;
	}

	/** The last screen that an activity asked for, started with the intent that it sent. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next() {
		IntentForResult sent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivityForResult();
		return (T) start(sent.intent);
	}

	private static Activity start(Intent intent) {
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		try {
			Class<? extends Activity> screen = Class.forName(target.activityInfo.name).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, new Intent(intent)).create();
			if (controller.get() instanceof Injury) {
				// Injury starts its clock in onCreate: silence it before its first tick is shown.
				Injury injury = (Injury) controller.get();
				injury.timerThread = quiet(injury.timerThread, injury.timerUpdater);
			}
			return controller.start().postCreate(null).resume().visible().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Hands the result that a finished screen set back to the activity that asked for it. */
	public static void back(Activity asker, Activity finished) {
		IntentForResult sent = shadowOf(asker).getNextStartedActivityForResult();
		shadowOf(asker).receiveResult(sent.intent, shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		idle();
	}

	/** A finger lifted from the view. */
	public static void tap(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		idle();
	}

	/**
	 * Ends a timer thread and drops a tick it may have sent, and gives a silent thread to stand in
	 * for it, so that the test sends the thread's ticks itself.
	 */
	public static Thread quiet(Thread timerThread, Handler handler) {
		if (timerThread != null) {
			timerThread.interrupt();
			try {
				timerThread.join();
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		handler.removeMessages(TimerActivity.ID_SECOND_PASSED);
		Thread silent = new Thread(() -> {
			try {
				Thread.sleep(Long.MAX_VALUE);
			} catch (InterruptedException e) {
			}
		});
		silent.setDaemon(true);
		silent.start();
		return silent;
	}

	/** What the timer thread sends once a second, the given number of times. */
	public static void tick(Handler handler, int seconds) {
		for (int i = 0; i < seconds; i++) {
			handler.sendEmptyMessage(TimerActivity.ID_SECOND_PASSED);
		}
		idle();
	}

	/** A finger lifted from the middle of a screen that reads touches itself. */
	public static void tapScreen(Activity screen) {
		View decor = screen.getWindow().getDecorView();
		float x = decor.getWidth() / 2f, y = decor.getHeight() / 2f;
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
