/*
 * Tests SimpleTimerActivity on its own, built by Robolectric outside Flow, with its thread
 * silenced by hand. A tap toggles the clock, ticks count down only while it runs, it stops at
 * zero, and destroying the activity ends the thread held in timerThread.
 */
package com.drasatix.skfree.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.drasatix.sk.views.TimerShown;
import com.drasatix.skfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SimpleTimerTest {

	@Test
	public void countsDownFromThreeMinutesOnTapsStopsAtZeroAndEndsItsThreadOnDestroy() throws InterruptedException {
		ActivityController<SimpleTimerActivity> screen = Robolectric.buildActivity(SimpleTimerActivity.class).setup();
		SimpleTimerActivity simple = screen.get();
		simple.timerThread = Flow.quiet(simple.timerThread, simple.timerUpdater);
		View timer = simple.findViewById(R.id.timer);
		assertEquals("3:00 paused", TimerShown.of(simple.timer));
		Flow.tap(timer);
		Flow.tick(simple.timerUpdater, 1);
		assertEquals("2:59 running", TimerShown.of(simple.timer));
		Flow.tap(timer);
		Flow.tick(simple.timerUpdater, 1);
		assertEquals("2:59 paused", TimerShown.of(simple.timer));
		Flow.tap(timer);
		// 200 ticks exceed the 179 seconds left, so the clock must stop at 0:00. Only the time is
		// checked, not whether it still runs.
		Flow.tick(simple.timerUpdater, 200);
		assertTrue(TimerShown.of(simple.timer).startsWith("0:00 "));
		// Kept before destroy, so the thread can be checked to end within five seconds.
		Thread ticking = simple.timerThread;
		screen.pause().stop().destroy();
		ticking.join(5000);
		assertFalse(ticking.isAlive());
	}
}
