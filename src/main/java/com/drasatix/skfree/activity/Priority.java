/*
 * Shows the name from INFO_PLAYER_1_NAME on the first finger lift, then closes with RESULT_OK on
 * the next one.
 */
package com.drasatix.skfree.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import com.drasatix.skfree.R;

public class Priority extends GenericActivity {

	protected String playerName = null;
	/**
	 * Stays false until the first tap shows the name, so the second tap is the one that finishes
	 * the activity.
	 */
	protected boolean generated = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		playerName = extras.getString("INFO_PLAYER_1_NAME");
		setContentView(R.layout.priority);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		if (me.getAction() == MotionEvent.ACTION_UP){
			if (generated){
				setResult(RESULT_OK);
				finish();
			}else{	
				TextView tv = (TextView)findViewById(R.id.priority_winner);
				tv.setText(playerName);
				tv = (TextView)findViewById(R.id.continue_t);
				tv.setText(R.string.continue_tap);
				generated = true;
			}
		}
		return true;
	}

}
