package com.drasatix.skfree.activity;

import static com.drasatix.sk.Constants.INFO_PLAYER_1_NAME;
import static com.drasatix.sk.Constants.INFO_PLAYER_2_NAME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.drasatix.sk.views.TimerShown;

/**
 * Test helper: a bout on the Scoring screen, reached from the launcher.
 */
public abstract class ScoringScreen {
	protected Loading loading;
	protected Scoring scoring;

	/** The free edition from its launcher, on its first Scoring screen. */
	protected void startFree() {
		loading = Flow.launch(new Intent());
		scoring = Flow.next();
		quiet();
	}

	/** The Scoring screen's timer thread silenced: the test sends its ticks. */
	protected void quiet() {
		scoring.timerThread = Flow.quiet(scoring.timerThread, scoring.timerUpdater);
	}

	protected View view(int id) {
		return scoring.findViewById(id);
	}

	protected int image(int id) {
		return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
	}

	protected String clock() {
		return TimerShown.of(scoring.timer);
	}

	protected void assertSignalled() {
		assertTrue(shadowOf(scoring.vibe).isVibrating());
		assertTrue(scoring.beep.isPlaying());
	}

	protected void assertResult(String winner, String loser) {
		assertTrue(scoring.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(scoring).getResultCode());
		assertEquals(winner, shadowOf(scoring).getResultIntent().getStringExtra(INFO_PLAYER_1_NAME));
		assertEquals(loser, shadowOf(scoring).getResultIntent().getStringExtra(INFO_PLAYER_2_NAME));
	}

	/** The options menu, built as the window builds it for the Scoring screen. */
	protected Menu menu() {
		Menu menu = new MenuBuilder(scoring);
		scoring.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		return menu;
	}

	protected String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
