package com.drasatix.skfree.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.drasatix.sk.views.TimerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Test helper: runs the screens the way the program joins them, by the intents that they send
 * and the results that they return.
 */
public final class Flow {

	/** The launcher activity that the manifest names, started with the given extras. */
	public static Loading launch(Intent extras) {
		Context context = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
		main.setClassName(context, launcher.activityInfo.name).putExtras(extras);
		return (Loading) start(main);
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
			return Robolectric.buildActivity(screen, new Intent(intent)).setup().get();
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

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
