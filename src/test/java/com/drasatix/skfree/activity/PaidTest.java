/*
 * Tests the paid edition's path. Loading asks for FencerNames; its result starts Scoring, and the
 * end of a bout returns to Loading, which starts BoutResult. The choice made there decides whether
 * Loading next asks for Scoring again or for new names.
 */
package com.drasatix.skfree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.drasatix.sk.Constants;
import com.drasatix.skfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PaidTest extends ScoringScreen {

	private String asked() {
		// Peeks without consuming, so Flow.next or Flow.back can still use the same intent
		// afterwards.
		return shadowOf(loading).peekNextStartedActivityForResult().intent.getAction();
	}

	@Test
	public void namesAndFifteenTouchesRunTheBout() {
		loading = Flow.launchPaid("Ann Lee", "Bob 2", R.id.touch_fifteen);
		scoring = Flow.next();
		assertEquals("Ann Lee vs Bob 2", text(scoring, R.id.vs_text));
		assertEquals(R.drawable.bout_15_touch, image(R.id.bout_type));
		// The paid edition shows no free dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void mistakesShowTheErrorAlertUntilCorrected() {
		loading = Flow.launch(new Intent().putExtra(Constants.INFO_IS_PAID, true));
		assertEquals(Constants.INTENT_NAMES, asked());
		FencerNames names = Flow.next();
		// A hyphen in fencer one's name and no bout type are each an error, and their two messages
		// are joined by a newline in one alert.
		names.playerOneName.setText("Jean-Luc");
		names.playerTwoName.setText("Bob 2");
		names.findViewById(R.id.info_okay).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals(names.getString(R.string.errors_player1_name) + "\n" + names.getString(R.string.errors_bout_select),
				shadowOf(alert).getMessage().toString());
		assertFalse(names.isFinishing());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Flow.idle();

		// With a space instead of the hyphen and a bout type checked, the form is accepted.
		names.playerOneName.setText("Jean Luc");
		((RadioGroup) names.findViewById(R.id.bout_type)).check(R.id.touch_five);
		names.findViewById(R.id.info_okay).performClick();
		// Valid input finishes the names screen with RESULT_OK and carries the names and the bout
		// type's radio id as extras.
		assertTrue(names.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(names).getResultCode());
		Intent data = shadowOf(names).getResultIntent();
		assertEquals("Jean Luc", data.getStringExtra(Constants.INFO_PLAYER_1_NAME));
		assertEquals(R.id.touch_five, data.getIntExtra(Constants.INFO_BOUT_LENGTH, -1));
	}

	/** Ends the bout on the Scoring screen and returns the result screen that follows. */
	private BoutResult endBout() {
		// Needs Loading's last request to be for Scoring. The single touch avoids a tie, which End
		// bout would leave running.
		scoring = Flow.next();
		Flow.tap(view(R.id.player1up));
		Flow.tap(view(R.id.endbout));
		Flow.back(loading, scoring);
		return Flow.next();
	}

	@Test
	public void sameFencersCheckedKeepsTheNamesUncheckedAsksForNewOnes() {
		loading = Flow.launchPaid("Ann Lee", "Bob 2", R.id.touch_five);
		BoutResult result = endBout();
		CheckBox same = (CheckBox) result.findViewById(R.id.start_new_same);
		// The same-fencers box shows only in the paid edition.
		assertEquals(View.VISIBLE, same.getVisibility());
		same.setChecked(true);
		result.findViewById(R.id.start_new).performClick();
		Flow.back(loading, result);
		// With the box checked, Loading goes straight to Scoring and keeps the names.
		assertEquals(Constants.INTENT_SCORING, asked());
		assertEquals("Ann Lee", shadowOf(loading).peekNextStartedActivityForResult().intent
				.getStringExtra(Constants.INFO_PLAYER_1_NAME));

		// Left unchecked, the box sends Loading back to asking for names.
		result = endBout();
		result.findViewById(R.id.start_new).performClick();
		Flow.back(loading, result);
		assertEquals(Constants.INTENT_NAMES, asked());
	}

	@Test
	public void backFromScoringReturnsToFencerNames() {
		loading = Flow.launchPaid("Ann Lee", "Bob 2", R.id.touch_five);
		scoring = Flow.next();
		// In the paid edition, back from Scoring returns to the names screen instead of closing
		// the app.
		scoring.onBackPressed();
		Flow.back(loading, scoring);
		assertFalse(loading.isFinishing());
		assertEquals(Constants.INTENT_NAMES, asked());
	}
}
