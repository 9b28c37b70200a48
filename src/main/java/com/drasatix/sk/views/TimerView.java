package com.drasatix.sk.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.drasatix.skfree.R;

/**
 * TimerView draws a timer based from a number of seconds.
 */
public class TimerView extends View {
	public static final String TAG = "TimerView";

	// Coordinates for LDPI
	final protected static int COORDS_LDPI_3_SED_X = 71;
	final protected static int COORDS_LDPI_3_C_X = 54;
	final protected static int COORDS_LDPI_3_THD_X = 125;
	final protected static int COORDS_LDPI_4_SED_X = 54;
	final protected static int COORDS_LDPI_4_C_X = 108;
	final protected static int COORDS_LDPI_4_THD_X = 125;
	final protected static int COORDS_LDPI_4_FOD_X = 179;
	final protected static int COORDS_LDPI_Y = 10;

	// Coordinates for MDPI
	final protected static int COORDS_MDPI_3_SED_X = 90;
	final protected static int COORDS_MDPI_3_C_X = 57;
	final protected static int COORDS_MDPI_3_THD_X = 158;
	final protected static int COORDS_MDPI_4_SED_X = 65;
	final protected static int COORDS_MDPI_4_C_X = 119;
	final protected static int COORDS_MDPI_4_THD_X = 154;
	final protected static int COORDS_MDPI_4_FOD_X = 218;
	final protected static int COORDS_MDPI_Y = 3;

	// Coordinates for HDPI
	final protected static int COORDS_HDPI_3_SED_X = 142;
	final protected static int COORDS_HDPI_3_C_X = 108;
	final protected static int COORDS_HDPI_3_THD_X = 250;
	final protected static int COORDS_HDPI_4_SED_X = 108;
	final protected static int COORDS_HDPI_4_C_X = 216;
	final protected static int COORDS_HDPI_4_THD_X = 250;
	final protected static int COORDS_HDPI_4_FOD_X = 358;
	final protected static int COORDS_HDPI_Y = 0;

	// Sizes for LDPI
	final protected static int DIM_LDPI_3D_W = 179;
	final protected static int DIM_LDPI_4D_W = 233;
	final protected static int DIM_LDPI_H = 89;

	// Sizes for MDPI
	final protected static int DIM_MDPI_3D_W = 225;
	final protected static int DIM_MDPI_4D_W = 295;
	final protected static int DIM_MDPI_H = 120;

	// Sizes for HDPI
	final protected static int DIM_HDPI_3D_W = 358;
	final protected static int DIM_HDPI_4D_W = 466;
	final protected static int DIM_HDPI_H = 198;
	

	// bitmap containers
	protected Bitmap[] numbers = new Bitmap[10];
	protected Bitmap redColon;
	protected Bitmap greenColon;

	// timer state
	protected int secondsPassed = 0;
	protected int secondsTotal = 0;
	protected boolean fourDigits = false;
	protected boolean paused = true;

	// object layout properties, HDPI by default
	private int density = DisplayMetrics.DENSITY_HIGH;
	/**
	 * These default to the HDPI constants. setDensity only overrides them for DENSITY_MEDIUM
	 * and DENSITY_LOW, so any other dpi, e.g. 320, keeps the HDPI layout.
	 */
	private int coords_y = COORDS_HDPI_Y;
	private int coords_4_sed_x = COORDS_HDPI_4_SED_X;
	private int coords_4_c_x = COORDS_HDPI_4_C_X;
	private int coords_4_thd_x = COORDS_HDPI_4_THD_X;
	private int coords_4_fod_x = COORDS_HDPI_4_FOD_X;

	private int coords_3_sed_x = COORDS_HDPI_3_SED_X;
	private int coords_3_c_x = COORDS_HDPI_3_C_X;
	private int coords_3_thd_x = COORDS_HDPI_3_THD_X;

	private int dim_4d_w = DIM_HDPI_4D_W;
	private int dim_3d_w = DIM_HDPI_3D_W;
	private int dim_h = DIM_HDPI_H;


	/**
	 * Creates a TimerView and loads its digit bitmaps.
	 */
	public TimerView(Context context) {
		super(context);

		// Loading also applies the device density, so the layout fields are set before the first
		// measure.
		loadBitmaps(context);
	}

	/**
	 * Creates a TimerView and loads its digit bitmaps.
	 */
	public TimerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		loadBitmaps(context);
	}

	/**
	 * Loads bitmaps in view.
	 */
	private void loadBitmaps(Context context) {
		// load up bitmaps
		numbers[0] = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.time_0);
		numbers[1] = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.time_1);
		numbers[2] = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.time_2);
		numbers[3] = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.time_3);
		numbers[4] = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.time_4);
		numbers[5] = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.time_5);
		numbers[6] = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.time_6);
		numbers[7] = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.time_7);
		numbers[8] = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.time_8);
		numbers[9] = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.time_9);
		greenColon = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.time_colon);
		redColon = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.time_colon_red);

		// Get the approximate resolution of the device
		int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
		// densityDpi is an exact dpi value. Only 160 (medium) and 120 (low) switch away from the
		// HDPI layout.
		setDensity(densityDpi);

		Log.d(TimerView.TAG, "Loaded Bitmaps");
	}

	/**
	 * Sets the density for this timer view.
	 */
	public void setDensity(int density) {
		// Updates layout fields only and requests neither layout nor redraw.
		this.density = density;
		// If it is mdpi
		if (this.density == DisplayMetrics.DENSITY_MEDIUM) {
			coords_y = TimerView.COORDS_MDPI_Y;
			coords_4_c_x = TimerView.COORDS_MDPI_4_C_X;
			coords_4_sed_x = TimerView.COORDS_MDPI_4_SED_X;
			coords_4_thd_x = TimerView.COORDS_MDPI_4_THD_X;
			coords_4_fod_x = TimerView.COORDS_MDPI_4_FOD_X;
			coords_3_sed_x = TimerView.COORDS_MDPI_3_SED_X;
			coords_3_c_x = TimerView.COORDS_MDPI_3_C_X;
			coords_3_thd_x = TimerView.COORDS_MDPI_3_THD_X;
			dim_3d_w = TimerView.DIM_MDPI_3D_W;
			dim_4d_w = TimerView.DIM_MDPI_4D_W;
			dim_h = TimerView.DIM_MDPI_H;
		}

		else if (this.density == DisplayMetrics.DENSITY_LOW) {
			coords_y = TimerView.COORDS_LDPI_Y;
			coords_4_c_x = TimerView.COORDS_LDPI_4_C_X;
			coords_4_sed_x = TimerView.COORDS_LDPI_4_SED_X;
			coords_4_thd_x = TimerView.COORDS_LDPI_4_THD_X;
			coords_4_fod_x = TimerView.COORDS_LDPI_4_FOD_X;
			coords_3_sed_x = TimerView.COORDS_LDPI_3_SED_X;
			coords_3_c_x = TimerView.COORDS_LDPI_3_C_X;
			coords_3_thd_x = TimerView.COORDS_LDPI_3_THD_X;
			dim_3d_w = TimerView.DIM_LDPI_3D_W;
			dim_4d_w = TimerView.DIM_LDPI_4D_W;
			dim_h = TimerView.DIM_LDPI_H;
		}
	}

	/**
	 * Resets the time passed, and sets the total seconds to seconds.
	 * 
	 * @param seconds
	 *            The total length of time for this timer.
	 */
	public void reset(int seconds) {
		// Both start at the full length, so reset(180) draws 3:00. The next redraw still has to be
		// triggered elsewhere, e.g. by setPaused.
		secondsPassed = seconds;
		secondsTotal = seconds;
	}

	/**
	 * Updates the total amount of seconds the TimerView should maintain.
	 * 
	 * @param seconds
	 *            The number of seconds for this timer to hold.
	 */
	public void updateSecondsTotal(int seconds) {
		secondsTotal = seconds;
	}

	/**
	 * Updates how many seconds have passed for the timer.
	 */
	public void updateSecondsPassed(int seconds) {
		// Does not invalidate. The new value shows only on the next redraw.
		secondsPassed = seconds;
	}

	/**
	 * Set how many digits to show in the timer.
	 */
	public void setFourDigits(boolean setFourDigits) {
		// Also changes the measured width in onMeasure, so the new size applies only after a
		// layout pass, which this does not request.
		fourDigits = setFourDigits;
	}

	/**
	 * Sets whether this TimerView should be paused or not.
	 */
	public void setPaused(boolean setPaused) {
		paused = setPaused;
		// Redraws at once so the colon color follows the state: red while paused, green while
		// running.
		invalidate();
	}

	/**
	 * Draws the TimerView
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// try to catch null pointers
		try {
			// Only NullPointerException is swallowed, leaving the view blank. Other exceptions
			// from drawing or digit lookup still propagate.
			TimeDigits digits = getTimeDigits(secondsPassed);
			Bitmap fM = numbers[digits.getFirstMinute()];
			Bitmap sM = numbers[digits.getSecondMinute()];
			Bitmap fS = numbers[digits.getFirstSecond()];
			Bitmap sS = numbers[digits.getSecondSecond()];

			Bitmap colon;
			if (paused)
				colon = redColon;
			else
				colon = greenColon;

			// The four-digit layout draws the tens of minutes at x = 0. The three-digit layout
			// leaves it out, so 12:34 shows as 2:34.
			if (fourDigits) {
				canvas.drawBitmap(fM, 0, coords_y, null);
				canvas.drawBitmap(sM, coords_4_sed_x, coords_y, null);
				canvas.drawBitmap(colon, coords_4_c_x, coords_y, null);
				canvas.drawBitmap(fS, coords_4_thd_x, coords_y, null);
				canvas.drawBitmap(sS, coords_4_fod_x, coords_y, null);
			} else {
				canvas.drawBitmap(sM, 0, coords_y, null);
				canvas.drawBitmap(colon, coords_3_c_x, coords_y, null);
				canvas.drawBitmap(fS, coords_3_sed_x, coords_y, null);
				canvas.drawBitmap(sS, coords_3_thd_x, coords_y, null);
			}
		} catch (java.lang.NullPointerException e) {

		}
	}

	/**
	 * Measures the TimerView based on the number of digits shown.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's measure specs are ignored and the fixed size for the density is always
		// reported, e.g. 466 × 198 for four digits on HDPI.
		if (fourDigits)
			setMeasuredDimension(dim_4d_w, dim_h);
		else
			setMeasuredDimension(dim_3d_w, dim_h);
	}

	/**
	 * Returns individual digits based on a seconds parameter.
	 */
	protected TimeDigits getTimeDigits(int seconds) {
		TimeDigits digits;
		// Zero is handled separately; the general path would give the same 0, 0, 0, 0.
		if (seconds == 0)
			digits = new TimeDigits(0, 0, 0, 0);
		else {
			// Example: 754 seconds gives minutes 12, secInMin 720, leftOverSeconds 34, so the
			// digits are 1, 2, 3, 4.
			int minutes = seconds / 60;
			int secInMin = minutes * 60;
			int leftOverSeconds = seconds - secInMin;

			// wrap minutes
			int fM = 0;
			int sM = 0;
			int fS = 0;
			int sS = 0;

			// Only the first two characters of the minute string are used, so 100 minutes or more
			// shows its first two digits, e.g. 125 becomes 12.
			if (minutes >= 10) {
				String minString = new Integer(minutes).toString();
				fM = new Integer(Character.toString(minString.charAt(0)));
				sM = new Integer(Character.toString(minString.charAt(1)));
			} else
				sM = minutes;

			// For non-negative input, leftOverSeconds is 0..59, so two characters always cover it.
			if (leftOverSeconds >= 10) {
				String secString = new Integer(leftOverSeconds).toString();
				fS = new Integer(Character.toString(secString.charAt(0)));
				sS = new Integer(Character.toString(secString.charAt(1)));
			} else
				sS = leftOverSeconds;

			digits = new TimeDigits(fM, sM, fS, sS);
		}
		return digits;
	}

	/**
	 * Each digit is used directly as an index into numbers, so it must be in 0..9.
	 */
	private class TimeDigits {
		private int firstMinute;
		private int secondMinute;
		private int firstSecond;
		private int secondSecond;

		public TimeDigits(int firstM, int secondMin, int firstSec, int secondSec) {
			firstMinute = firstM;
			secondMinute = secondMin;
			firstSecond = firstSec;
			secondSecond = secondSec;
		}

		public int getFirstMinute() {
			return firstMinute;
		}

		public int getSecondMinute() {
			return secondMinute;
		}

		public int getFirstSecond() {
			return firstSecond;
		}

		public int getSecondSecond() {
			return secondSecond;
		}

		/**
		 * Debug form; 12:34 prints as '1''2':'3'4'.
		 */
		public String toString() {
			return "\'" + firstMinute + "\'" + "\'" +
					secondMinute + "\':\'" +
					firstSecond + "\'" +
					secondSecond + "\'";
		}
	}
}
