package com.drasatix.skfree.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasatix.skfree.R;

/**
 * 
 * Interstitial activity for displaying a card image to the screen for an
 * indefinite time. A single tap will return control to the activity that called
 * this one.
 */

public class Card extends GenericActivity {
	final static protected int MSG_QUIT = 421;
	private final static String TAG = "Card";

	private int color;
	private int colorString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.card);

		Bundle bun = getIntent().getExtras();
		// Both extras are resource ids: a string id for the label and a drawable id for the
		// background.
		colorString = bun.getInt("INFO_CARD_COLOR_STRING");
		color = bun.getInt("INFO_CARD_COLOR");

		LinearLayout card = (LinearLayout) findViewById(R.id.card_type);
		card.setBackgroundResource(color);

		TextView cardString = (TextView) findViewById(R.id.card_type_text);
		cardString.setText(colorString);
	}

	/**
	 * Returns the shown card back to the calling activity and closes this one.
	 */
	protected void returnToActivity() {

		// The same ids are sent back so the caller can tell which card was shown without keeping
		// its own record.
		Intent reply = new Intent();
		reply.putExtra("INFO_CARD_COLOR", color);
		reply.putExtra("INFO_CARD_COLOR_STRING", colorString);

		// send the result of this screen
		this.setResult(RESULT_OK, reply);

		// quit the current activity
		finish();
	}

	/**
	 * Method that responds to a screen event of releasing a touch on the screen.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent me) {

		// Only releasing a touch closes the screen, so one tap gives one return.
		if (me.getAction() == MotionEvent.ACTION_UP) {
			Log.d(TAG, "Touch event received.");

			returnToActivity();

		}

		// Every event is consumed, including ACTION_DOWN, which keeps the later ACTION_UP arriving
		// here.
		return true;
	}

}
