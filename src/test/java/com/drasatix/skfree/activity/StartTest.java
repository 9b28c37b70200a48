/*
 * Checks the free launch: Loading is not paid and asks at once for Scoring with the default names,
 * a five-touch bout and the free-dialog flag. The Scoring screen it opens shows those values, a
 * paused 3:00 clock and the free dialog.
 */
package com.drasatix.skfree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasatix.sk.Constants;
import com.drasatix.sk.views.TimerShown;
import com.drasatix.skfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensScoringWithDefaultsAndFreeDialog() {
		Loading loading = Flow.launch(new Intent());
		assertFalse(loading.isPaid());
		// Peeked, not taken, so Flow.next can still start the same intent.
		Intent asked = shadowOf(loading).peekNextStartedActivityForResult().intent;
		assertEquals(Constants.INTENT_SCORING, asked.getAction());
		assertEquals("Fencer 1", asked.getStringExtra(Constants.INFO_PLAYER_1_NAME));
		assertEquals("Fencer 2", asked.getStringExtra(Constants.INFO_PLAYER_2_NAME));
		// The bout length travels as the five-touch radio button's id, not as a count of touches.
		assertEquals(R.id.touch_five, asked.getIntExtra(Constants.INFO_BOUT_LENGTH, -1));
		assertTrue(asked.getBooleanExtra(Constants.INFO_SHOW_FREE_DIALOG, false));

		Scoring scoring = Flow.next();
		assertEquals("Fencer 1 vs Fencer 2", ((TextView) scoring.findViewById(R.id.vs_text)).getText().toString());
		assertEquals(R.drawable.bout_5_touch,
				shadowOf(((ImageView) scoring.findViewById(R.id.bout_type)).getDrawable()).getCreatedFromResId());
		assertEquals("3:00 paused", TimerShown.of(scoring.timer));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
