package com.drasatix.sk.views;

/**
 * Test helper: what a TimerView shows, e.g. "3:00 paused" or "09:59 running".
 */
public final class TimerShown {
	public static String of(TimerView timer) {
		int s = timer.secondsPassed;
		String time = String.format(timer.fourDigits ? "%02d:%02d" : "%d:%02d", s / 60, s % 60);
		return time + (timer.paused ? " paused" : " running");
	}
}
