/*
 * Drives the free edition's Scoring screen through cards, priority and overtime, checking bulbs,
 * scores and the Card and Priority screens that Scoring starts. Each test begins with startFree,
 * which silences the timer thread so seconds pass only through Flow.tick. Flow.next and Flow.back
 * must be called in the order the screens are asked for.
 */
package com.drasatix.skfree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.drasatix.sk.Player;
import com.drasatix.skfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardsOvertimeTest extends ScoringScreen {

	/** The Card screen that Scoring asked for last: its card and name. */
	private Card card(int color, String name) {
		// Flow.next starts the last intent sent for a result, so this must follow the tap that
		// asked for the card.
		Card card = Flow.next();
		assertEquals(color, shadowOf(card.findViewById(R.id.card_type).getBackground()).getCreatedFromResId());
		assertEquals(name, text(card, R.id.card_type_text));
		return card;
	}

	@Test
	public void yellowCardPausesLightsItsBulbAndASecondYellowIsRed() {
		startFree();
		Flow.tap(view(R.id.timer));
		Flow.tap(view(R.id.player1yellow));
		// A yellow card stops a running clock.
		assertEquals("3:00 paused", clock());
		assertEquals(R.drawable.bulb_yellow_on, image(R.id.player1Bulb1));
		Card yellow = card(R.drawable.card_yellow, "Yellow card");
		Flow.tapScreen(yellow);
		assertTrue(yellow.isFinishing());
		// Handing the Card result back must leave Scoring open, since a yellow card does not end
		// the bout.
		Flow.back(scoring, yellow);
		assertFalse(scoring.isFinishing());

		Flow.tap(view(R.id.player1yellow));
		// A second yellow lights the second bulb red and gives the opponent a touch.
		assertEquals(R.drawable.bulb_red_on, image(R.id.player1Bulb2));
		assertEquals(1, scoring.bout.getPlayerTwo().getScore());
		card(R.drawable.card_red, "Red card");
	}

	@Test
	public void redCardsLightUpToFourBulbsAndTouchTheOpponentToTheEnd() {
		startFree();
		for (int i = 0; i < 4; i++) {
			Flow.tap(view(R.id.player2red));
		}
		// Four red cards light all of fencer two's bulbs, and each one touched fencer one, who now
		// has 4.
		for (int bulb : scoring.PLAYER2_BULBS) {
			assertEquals(R.drawable.bulb_red_on, image(bulb));
		}
		assertEquals(R.drawable.score_4, image(R.id.player1bkg));
		card(R.drawable.card_red, "Red card");
		assertFalse(scoring.isFinishing());
		// The fifth red card brings fencer one to 5 and ends the bout.
		Flow.tap(view(R.id.player2red));
		assertResult("Fencer 1", "Fencer 2");
	}

	@Test
	public void blackCardLosesTheBoutOnceTheCardScreenReturns() {
		startFree();
		Flow.tap(view(R.id.player1up));
		Flow.tap(view(R.id.player1black));
		// The black card does not end the bout while its Card screen is still open; the loss comes
		// only after Flow.back, even though fencer one leads.
		assertFalse(scoring.isFinishing());
		Card black = card(R.drawable.card_black, "Black card");
		Flow.tapScreen(black);
		Flow.back(scoring, black);
		assertResult("Fencer 2", "Fencer 1");
	}

	/** Priority's two taps: the first shows the fencer, the second returns to Scoring. */
	private Player priority() {
		// Read before the Priority screen starts, because Scoring has already chosen the fencer by
		// then.
		Player chosen = scoring.bout.getPlayerWithPriority();
		Priority screen = Flow.next();
		Flow.tapScreen(screen);
		assertEquals(chosen.getName(), text(screen, R.id.priority_winner));
		assertEquals("has priority. Tap to continue.", text(screen, R.id.continue_t));
		assertFalse(screen.isFinishing());
		Flow.tapScreen(screen);
		Flow.back(scoring, screen);
		// The priority bulb lit is the one on the chosen fencer's side.
		int bulb = chosen == scoring.bout.getPlayerOne() ? R.id.player1BulbP : R.id.player2BulbP;
		assertEquals(R.drawable.bulb_p_on, image(bulb));
		return chosen;
	}

	@Test
	public void tieWhenTheClockEndsGoesToOvertimeWhereATouchWins() {
		startFree();
		Flow.tap(view(R.id.timer));
		// 180 ticks run the 3:00 period down at 0-0, so the bout moves into paused 1:00 overtime.
		Flow.tick(scoring.timerUpdater, 180);
		assertEquals(R.drawable.period_ot_on, image(R.id.period_ot));
		assertEquals(R.drawable.period_1st_off, image(R.id.period_1));
		assertEquals("1:00 paused", clock());
		priority();
		// Reset in overtime restores 1:00, not 3:00.
		Flow.tap(view(R.id.reset));
		assertEquals("1:00 paused", clock());
		Flow.tap(view(R.id.player2up));
		assertResult("Fencer 2", "Fencer 1");
	}

	@Test
	public void nextOnATieGoesToOvertimeAndNextAgainEndsItOnPriority() {
		startFree();
		Flow.tap(view(R.id.next));
		assertEquals(R.drawable.period_ot_on, image(R.id.period_ot));
		Player chosen = priority();
		// Next in overtime with no touch ends the bout, and the fencer with priority wins.
		Flow.tap(view(R.id.next));
		Player other = chosen == scoring.bout.getPlayerOne() ? scoring.bout.getPlayerTwo() : scoring.bout.getPlayerOne();
		assertResult(chosen.getName(), other.getName());
	}
}
