package com.drasatix.skfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasatix.sk.views.TimerShown;
import com.drasatix.sk.views.TimerView;
import com.drasatix.skfree.activity.Flow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in Robolectric, its Android host here: the launcher activity that the manifest
 * names, then the screen that it opens, and prints what that first screen shows.
 * Run by the README's start command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Activity launcher = Flow.launch(new Intent());
		Activity screen = Flow.next();
		ImageView boutType = (ImageView) screen.findViewById(R.id.bout_type);
		System.out.println("Launcher: " + launcher.getClass().getSimpleName()
				+ ", first screen: " + screen.getClass().getSimpleName());
		System.out.println("Names:    " + ((TextView) screen.findViewById(R.id.vs_text)).getText());
		System.out.println("Bout:     " + screen.getResources().getResourceEntryName(
				shadowOf(boutType.getDrawable()).getCreatedFromResId()));
		System.out.println("Timer:    " + TimerShown.of((TimerView) screen.findViewById(R.id.timer)));
		System.out.println("Free dialog up: " + (ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing()));
	}
}
