/*
 * Tests the free dialog, the options menu and the Injury screen. The free tests use startFree. The
 * injury tests launch the paid edition, whose menu has one injury item per fencer, titled with the
 * fencer's name. Flow.start silences the Injury screen's clock, so its seconds pass only through
 * Flow.tick on its timerUpdater.
 */
package com.drasatix.skfree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;

import com.drasatix.sk.Constants;
import com.drasatix.sk.views.TimerShown;
import com.drasatix.skfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuInjuryTest extends ScoringScreen {

	@Test
	public void freeDialogOkayOpensTheMarketAndCancelClosesIt() {
		startFree();
		AlertDialog free = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(free.isShowing());
		// The positive button sends a view intent for the paid app's market page.
		free.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Flow.idle();
		Intent market = shadowOf(scoring).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.drasatix.sk", market.getDataString());

		// A second startFree replaces loading and scoring with a fresh launch, so the dialog
		// checked here is a new one.
		startFree();
		free = (AlertDialog) ShadowDialog.getLatestDialog();
		free.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Flow.idle();
		assertFalse(free.isShowing());
		Flow.tap(view(R.id.timer));
		// After Cancel, the clock starts normally.
		assertEquals("3:00 running", clock());
	}

	@Test
	public void aboutOpensTheAboutDialogAndTheFreeMenuHasNoInjury() {
		startFree();
		Menu menu = menu();
		// The free menu holds only About.
		assertEquals(1, menu.size());
		menu.performIdentifierAction(Constants.MENU_ABOUT, 0);
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		assertEquals("About", shadowOf(about).getTitle().toString());
		assertTrue(about.findViewById(R.id.about_dialog) != null);
	}

	/** The paid edition's bout, and its injury menu item for the given fencer chosen. */
	private Injury injury(int item) {
		loading = Flow.launchPaid("Ann Lee", "Bob 2", R.id.touch_five);
		scoring = Flow.next();
		// Silenced before the timer is tapped, so the real thread never ticks the clock under
		// test.
		quiet();
		Menu menu = menu();
		assertEquals("Injury Ann Lee", menu.findItem(Constants.MENU_PLAYER1_INJURY).getTitle().toString());
		assertEquals("Injury Bob 2", menu.findItem(Constants.MENU_PLAYER2_INJURY).getTitle().toString());
		Flow.tap(view(R.id.timer));
		// Choosing an injury pauses the running clock and asks for the Injury screen.
		menu.performIdentifierAction(item, 0);
		assertEquals("3:00 paused", clock());
		return Flow.next();
	}

	@Test
	public void injuryStopsTheClockCountsDownAndResumeGoesOnUntilASecondInjury() {
		Injury injury = injury(Constants.MENU_PLAYER1_INJURY);
		assertEquals(R.id.player1bkg, injury.getIntent().getIntExtra(Constants.INFO_INJURED_PLAYER_ID, -1));
		assertEquals("Ann Lee", text(injury, R.id.injuryplayername));
		// The injury clock starts at 10:00 and runs at once, shown with four digits.
		assertEquals("10:00 running", TimerShown.of(injury.timer));
		Flow.tick(injury.timerUpdater, 1);
		assertEquals("09:59 running", TimerShown.of(injury.timer));
		Flow.tap(injury.findViewById(R.id.injuryresumebtn));
		Flow.back(scoring, injury);
		assertFalse(scoring.isFinishing());
		// Silenced again before the clock restarts, so only Flow.tick moves it.
		quiet();
		Flow.tap(view(R.id.timer));
		assertEquals("3:00 running", clock());

		// A second injury to the same fencer ends the bout with that fencer losing.
		menu().performIdentifierAction(Constants.MENU_PLAYER1_INJURY, 0);
		assertResult("Bob 2", "Ann Lee");
	}

	@Test
	public void injuryEndBoutMakesTheInjuredFencerLose() {
		Injury injury = injury(Constants.MENU_PLAYER2_INJURY);
		Flow.tap(injury.findViewById(R.id.injuryendbtn));
		Flow.back(scoring, injury);
		assertResult("Ann Lee", "Bob 2");
	}

	@Test
	public void injuryTimeAtZeroVibratesAndBeeps() {
		Injury injury = injury(Constants.MENU_PLAYER1_INJURY);
		// 600 ticks bring 10:00 to zero, and the extra tick shows the clock stays at 00:00.
		Flow.tick(injury.timerUpdater, 601);
		assertEquals("00:00 running", TimerShown.of(injury.timer));
		assertTrue(shadowOf(injury.vibe).isVibrating());
		assertTrue(injury.beep.isPlaying());
		// The wake lock is released once the injury time runs out.
		assertFalse(injury.wl.isHeld());
	}
}
