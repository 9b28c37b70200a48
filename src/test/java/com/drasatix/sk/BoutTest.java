/*
 * Checks the Bout model with no screens: how determineWinner ranks black cards, injuries, score
 * and priority, how five- and fifteen-touch bouts step through their periods until getPeriodLength
 * throws BoutOverException, and that Util.getRandomNumber stays in range. Each test builds its own
 * players and bout, so no state is shared between them.
 */
package com.drasatix.sk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoutTest {

	@Test
	public void winnerGoesByBlackCardThenInjuryThenScoreThenPriority() {
		Player one = new Player(1), two = new Player(2);
		Bout bout = new Bout(one, two, Bout.FIVE);
		// With no priority set and the score level at 0-0, there is no result at all.
		assertNull(bout.determineWinner());
		bout.setPriority(two);
		assertSame(two, bout.determineWinner().getWinner());
		// Each step adds a rule that outranks the one before, so the winner flips each time. One
		// touch outranks priority.
		one.incrementScore();
		assertSame(one, bout.determineWinner().getWinner());
		// An injury outranks fencer one's one-touch lead.
		one.setInjury();
		assertSame(two, bout.determineWinner().getWinner());
		// A black card on fencer two outranks fencer one's injury.
		two.incrementBlackCard();
		assertSame(one, bout.determineWinner().getWinner());
		assertSame(two, bout.determineWinner().getLoser());
	}

	/** Each period's length and whether it starts at once as a rest, then the end of the bout. */
	private void assertPeriods(Bout bout, int... lengthThenStartNow) throws BoutOverException {
		// The varargs come in pairs: a period's length in seconds, then 1 if it is a rest;
		// isStartNow and isBreakPeriod must both follow that flag.
		for (int i = 0; i < lengthThenStartNow.length; i += 2) {
			assertEquals(lengthThenStartNow[i], bout.getPeriodLength());
			assertEquals(lengthThenStartNow[i + 1] == 1, bout.isStartNow());
			assertEquals(lengthThenStartNow[i + 1] == 1, bout.isBreakPeriod());
			bout.incrementPeriod();
		}
		// Once the listed periods are used up, the next length request must throw and leave the
		// bout over.
		try {
			bout.getPeriodLength();
			fail("the bout should be over");
		} catch (BoutOverException expected) {
			assertTrue(bout.isOver());
		}
	}

	@Test
	public void fiveAndFifteenTouchPeriodsEndInBoutOver() throws Exception {
		Bout five = new Bout(new Player(1), new Player(2), Bout.FIVE);
		// A five-touch bout has a 180-second period and then 60 seconds of overtime, and neither
		// is a rest.
		assertPeriods(five, 180, 0, 60, 0);
		assertTrue(five.isOT());
		Bout fifteen = new Bout(new Player(1), new Player(2), Bout.FIFTEEN);
		// A fifteen-touch bout has three 180-second periods with a 60-second rest after each of
		// the first two, then 60 seconds of overtime.
		assertPeriods(fifteen, 180, 0, 60, 1, 180, 0, 60, 1, 180, 0, 60, 0);
		assertTrue(fifteen.isOT());
	}

	@Test
	public void randomNumberStaysBelowItsMaximum() {
		int drawn = Util.getRandomNumber(100000);
		assertTrue(drawn >= 0 && drawn < 100000);
	}
}
