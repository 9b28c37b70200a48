package com.drasatix.skfree.activity;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;

import java.io.InputStream;
import java.util.Properties;

/**
 * Generic Activity to store properties for the activity. Specific Activities
 * will extend this class to aid in property retrieval from the package's
 * properties file
 */
public abstract class GenericActivity extends Activity {

	private final static String PROPERTIES = "ScoreKeeper.properties";
	private final static String PROP_PAID = "sk.is.paid";
	private boolean paid = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no extras, getExtras returns null and the read below throws; the catch leaves paid
		// false, so a plain launch runs as the free version.
		try {

			Bundle bun = this.getIntent().getExtras();

			boolean isPaid = bun.getBoolean("INFO_IS_PAID", false);

			paid = isPaid;

		} catch (Exception e) {
		}

	}

	/**
	 * 
	 * @return if this is the paid version
	 */
	public final boolean isPaid() {
		return paid;
	}

	/**
	 * Loads the properties of this program from the asset file
	 * ScoreKeeper.properties.
	 */
	public final void loadProperties() {
		// A successful load overrides the flag taken from the intent. A missing key gives false; a
		// missing or unreadable asset leaves paid unchanged.
		AssetManager am = getResources().getAssets();

		try {
			InputStream propFile = am.open(PROPERTIES);
			Properties props = new Properties();
			props.load(propFile);

			// Only "true" in any letter case gives true.
			paid = new Boolean(props.getProperty(PROP_PAID, "false"))
					.booleanValue();

		} catch (Exception e) {
			// just run using defaults
		}
	}

}
