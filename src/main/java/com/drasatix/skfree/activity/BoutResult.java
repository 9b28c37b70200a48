/*
 * Shows a finished bout's fencer names and score, then reports to the calling activity whether the
 * next bout needs new fencers. The extras give both names and scores; player one's name fills the
 * winner view and player two's fills the loser view. In the free version, the paid flag set by
 * GenericActivity hides the same-fencers checkbox.
 */
package com.drasatix.skfree.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drasatix.skfree.R;

/**
 * Activity that displays the results of a bout.
 */
public class BoutResult extends GenericActivity {
	protected static final String TAG = "BoutResult";
	ImageButton newFencerBout = null;
	CheckBox newSameFencerBout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run first so isPaid() reflects INFO_IS_PAID before the checkbox visibility is
		// decided below.
		super.onCreate(savedInstanceState);
		Bundle b = this.getIntent().getExtras();
		String playerOneName = b.getString("INFO_PLAYER_1_NAME");
		String playerTwoName = b.getString("INFO_PLAYER_2_NAME");
		int playerOneScore = b.getInt("INFO_PLAYER_1_SCORE");
		int playerTwoScore = b.getInt("INFO_PLAYER_2_SCORE");
		// Scores 5 and 3 produce "5", a space, the dash string, a space, "3".
		StringBuffer buff = new StringBuffer();
		buff.append(playerOneScore);
		buff.append(' ');
		buff.append(this.getString(R.string.dash));
		buff.append(' ');
		buff.append(playerTwoScore);

		setContentView(R.layout.bout_results);

		TextView winner = (TextView) findViewById(R.id.end_winner_name);
		winner.setText(playerOneName);

		TextView loser = (TextView) findViewById(R.id.end_loser_name);
		loser.setText(playerTwoName);

		TextView score = (TextView) findViewById(R.id.end_score);
		score.setText(buff);

		newFencerBout = (ImageButton) findViewById(R.id.start_new);

		newSameFencerBout = (CheckBox) findViewById(R.id.start_new_same);

		if (!isPaid()) {
			newSameFencerBout.setVisibility(View.GONE);
		}

		newFencerBout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				boolean same = true; // free version will always register same
										// fencers
				if (isPaid()) {
					// The checkbox is read only when paid, since it is hidden otherwise.
					same = newSameFencerBout.isChecked();
				}
				Log.d(TAG, "Same fencers?: " + same);
				// send name retrieve results
				sendReturnResult(!same);
			}
		});

	}

	/**
	 * Receives the inverse of the same-fencers choice, so true under INFO_START_NEW means new
	 * fencers.
	 */
	protected void sendReturnResult(boolean newFencingBout) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("INFO_START_NEW", newFencingBout);
		Intent endReply = new Intent();
		endReply.putExtras(bundle);
		// send the result of this screen
		this.setResult(RESULT_OK, endReply);

		// quit the current activity
		finish();
	}

}
