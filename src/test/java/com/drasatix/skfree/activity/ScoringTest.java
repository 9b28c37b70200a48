/*
 * Tests the Scoring screen's clock, touches, periods and end of bout, mostly in the free edition.
 * The timer thread is silenced, so each Flow.tick stands for one second, and clock() reads the
 * time and running state that the TimerView shows.
 */
package com.drasatix.skfree.activity;

import static com.drasatix.sk.Constants.INFO_SHOW_FREE_DIALOG;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.drasatix.skfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScoringTest extends ScoringScreen {

	@Test
	public void tapStartsTheClockTicksCountItDownAndATapPausesIt() {
		startFree();
		Flow.tap(view(R.id.timer));
		assertEquals("3:00 running", clock());
		// The wake lock is held while the clock runs and released when it pauses.
		assertTrue(scoring.wl.isHeld());
		Flow.tick(scoring.timerUpdater, 2);
		assertEquals("2:58 running", clock());
		Flow.tap(view(R.id.timer));
		assertEquals("2:58 paused", clock());
		assertFalse(scoring.wl.isHeld());
		// A tick while paused leaves the clock unchanged.
		Flow.tick(scoring.timerUpdater, 1);
		assertEquals("2:58 paused", clock());
	}

	@Test
	public void fiveTouchClockAtZeroSignalsAndTheLeaderWins() {
		startFree();
		// Fencer two leads 1-0 when the five-touch clock reaches zero, so the bout ends with a
		// signal instead of going to overtime.
		Flow.tap(view(R.id.player2up));
		Flow.tap(view(R.id.timer));
		Flow.tick(scoring.timerUpdater, 180);
		assertSignalled();
		assertResult("Fencer 2", "Fencer 1");
	}

	@Test
	public void fifteenTouchPeriodsRestsResetAndNext() {
		loading = Flow.launchPaid("Ann Lee", "Bob 2", R.id.touch_fifteen);
		scoring = Flow.next();
		quiet();
		Flow.tap(view(R.id.timer));
		Flow.tick(scoring.timerUpdater, 5);
		// Reset after 5 seconds restores 3:00 and leaves the clock paused.
		Flow.tap(view(R.id.reset));
		assertEquals("3:00 paused", clock());

		Flow.tap(view(R.id.timer));
		// When the first period ends, the signal sounds and the 1:00 rest starts running at once.
		Flow.tick(scoring.timerUpdater, 180);
		assertSignalled();
		assertEquals("1:00 running", clock());
		// A touch during the rest does not pause the clock, unlike a touch during a period.
		Flow.tap(view(R.id.player1up));
		assertEquals("1:00 running", clock());
		// When the rest ends, the second period waits paused at 3:00.
		Flow.tick(scoring.timerUpdater, 60);
		assertEquals("3:00 paused", clock());
		assertEquals(R.drawable.period_1st_off, image(R.id.period_1));
		assertEquals(R.drawable.period_2nd_on, image(R.id.period_2));

		// Next from the second period moves into the rest after it; getPeriod reports that rest as
		// 3, and it runs at once.
		Flow.tap(view(R.id.next));
		assertEquals(3, scoring.bout.getPeriod());
		assertTrue(scoring.running);
		Flow.tap(view(R.id.next));
		assertEquals("3:00 paused", clock());
		assertEquals(R.drawable.period_2nd_off, image(R.id.period_2));
		assertEquals(R.drawable.period_3rd_on, image(R.id.period_3));
	}

	@Test
	public void touchesChangeTheScoreAndTheFifthShowsTheResult() {
		startFree();
		Flow.tap(view(R.id.timer));
		Flow.tap(view(R.id.player1up));
		assertEquals(R.drawable.score_1, image(R.id.player1bkg));
		// A touch pauses a running clock.
		assertEquals("3:00 paused", clock());
		Flow.tap(view(R.id.player1down));
		// Two downs from 1 leave 0, so the score does not go below zero.
		Flow.tap(view(R.id.player1down));
		assertEquals(0, scoring.bout.getPlayerOne().getScore());
		assertEquals(R.drawable.score_0, image(R.id.player1bkg));
		for (int i = 0; i < 3; i++) {
			Flow.tap(view(R.id.player2up));
		}
		assertEquals(R.drawable.score_3, image(R.id.player2bkg));
		for (int i = 0; i < 4; i++) {
			// Tapping the score background also adds a touch: four taps reach 4, and the fifth
			// ends the bout 5-3.
			Flow.tap(view(R.id.player1bkg));
		}
		assertFalse(scoring.isFinishing());
		Flow.tap(view(R.id.player1bkg));
		assertResult("Fencer 1", "Fencer 2");

		// Handing the result to Loading makes it ask for BoutResult.
		Flow.back(loading, scoring);
		BoutResult result = Flow.next();
		assertEquals("Fencer 1", text(result, R.id.end_winner_name));
		assertEquals("Fencer 2", text(result, R.id.end_loser_name));
		assertEquals("5 - 3", text(result, R.id.end_score));
		// The free edition hides the same-fencers box.
		assertEquals(View.GONE, result.findViewById(R.id.start_new_same).getVisibility());
		result.findViewById(R.id.start_new).performClick();
		Flow.back(loading, result);
		Intent again = shadowOf(loading).peekNextStartedActivityForResult().intent;
		// A new bout started from the result screen must not show the free dialog again, so only
		// the first launch's dialog counts as shown.
		assertFalse(again.getBooleanExtra(INFO_SHOW_FREE_DIALOG, true));
		scoring = Flow.next();
		assertEquals("Fencer 1 vs Fencer 2", text(scoring, R.id.vs_text));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void endBoutDeclaresTheLeaderButLeavesATieRunning() {
		startFree();
		// At 0-0, End bout leaves the bout running.
		Flow.tap(view(R.id.endbout));
		assertFalse(scoring.isFinishing());
		Flow.tap(view(R.id.player2up));
		Flow.tap(view(R.id.endbout));
		assertResult("Fencer 2", "Fencer 1");
	}

	@Test
	public void backFromScoringClosesTheFreeApp() {
		startFree();
		scoring.onBackPressed();
		Flow.back(loading, scoring);
		// In the free edition, back from Scoring closes Loading too.
		assertTrue(loading.isFinishing());
	}
}
