package com.drasatix.skfree.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.drasatix.skfree.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * Activity that handles gathering fencer information for a new bout to begin.
 * This activity must validate user input and place the values into an intent.
 */
public class FencerNames extends GenericActivity implements
		RadioGroup.OnCheckedChangeListener {
	protected static final String TAG = "FencerNames";
	EditText playerOneName = null, playerTwoName = null;
	Pattern namePattern = null;
	/**
	 * -1 means no bout type is checked yet; onCheckedChanged stores the id of the checked radio
	 * button.
	 */
	int boutChoice = -1;
	/**
	 * Messages from the latest validation, shown by displayAlert in the order they were added.
	 */
	Collection<String> errors = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.gather_info);
		// letters and digits only, at most two words separated by a single
		// space
		namePattern = Pattern.compile("^[a-zA-Z0-9]* ?[a-zA-Z0-9]*?$");
		playerOneName = (EditText) findViewById(R.id.player1name);
		playerTwoName = (EditText) findViewById(R.id.player2name);

		RadioGroup radio = (RadioGroup) findViewById(R.id.bout_type);
		radio.setOnCheckedChangeListener(this);
		ImageButton okay = (ImageButton) findViewById(R.id.info_okay);
		okay.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				boolean errors = validateInput();

				if (errors) {
					displayAlert();
				} else {
					// send name retrieve results back to the timer
					finishActivity();
				}

			}
		});
	}

	/**
	 * The bout length is returned as the checked radio button's view id, not as a touch count.
	 */
	protected void finishActivity() {
		Bundle returnVals = new Bundle();
		returnVals.putString("INFO_PLAYER_1_NAME", playerOneName.getText()
				.toString());
		returnVals.putString("INFO_PLAYER_2_NAME", playerTwoName.getText()
				.toString());
		returnVals.putInt("INFO_BOUT_LENGTH", boutChoice);
		Intent transferIntent = new Intent();
		transferIntent.putExtras(returnVals);
		setResult(RESULT_OK, transferIntent);
		finish();
	}

	/**
	 * 
	 * @return true if any input value is invalid
	 */
	protected boolean validateInput() {
		// Cleared first so messages from an earlier press do not pile up; the local flag below
		// shadows this field, hence this.errors.
		errors.clear();
		boolean errors = false;
		String playerOne = playerOneName.getText().toString();
		String playerTwo = playerTwoName.getText().toString();
		// An empty name matches the pattern and passes. "Ann Lee" passes, while "Jean-Luc" and "A
		// B C" fail.
		if (!namePattern.matcher(playerOne).matches()) {
			// regular expression didn't match
			errors = true;
			this.errors.add(getString(R.string.errors_player1_name));

		}
		if (!namePattern.matcher(playerTwo).matches()) {
			// regular expression didn't match
			errors = true;
			this.errors.add(getString(R.string.errors_player2_name));
		}

		if (boutChoice != R.id.touch_fifteen && boutChoice != R.id.touch_five) {
			errors = true;
			this.errors.add(getString(R.string.errors_bout_select));
		}

		return errors;
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		boutChoice = checkedId;

	}

	/**
	 * Displays an alert to the screen showing what errors are occurring so that
	 * the user can fix them
	 */
	public void displayAlert() {
		// Messages are joined by newlines with none at the end; two errors give "first\nsecond".
		StringBuffer buff = new StringBuffer();
		Iterator<String> i = errors.iterator();

		while (i.hasNext()) {
			String err = i.next();
			buff.append(err);
			if (i.hasNext()) {
				buff.append("\n");
			}
		}

		// The dialog is not cancelable, so only the okay button closes it, and the activity stays
		// open for corrections.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(buff.toString()).setCancelable(false)
				.setTitle(R.string.error_title)
				.setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							final int positiveId) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

}
