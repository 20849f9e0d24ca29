/*
 * Settings screen that edits the preference keys MainActivity reads: seconds per question (3, 4 or
 * 6), timer display form (0, 1 or 2) and sound on or off. On create, getsavedstate checks the
 * radio buttons that match the stored values. save then reads the checked buttons back, writes all
 * three keys, and closes the screen. rate_us opens the app's store listing.
 */
package com.ralrodor.hurryupmath;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RadioButton;

public class Options extends ActionBarActivity {
	Button btn_save;
	Boolean sound;
	/**
	 * Assigned only in save; getsavedstate uses its own local.
	 */
	SharedPreferences prefs;
	RadioButton radio_3s, radio_4s, radio_6s, radio_prog, radio_num,
			radio_both, rbon, rboff;
	/**
	 * Hold the stored values from getsavedstate, so save writes them back unchanged when no button
	 * in a group is checked.
	 */
	int seconds, timerForm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_options);
		btn_save = (Button) findViewById(R.id.btn_op_save);
		radio_3s = (RadioButton) findViewById(R.id.radio_3s);
		radio_4s = (RadioButton) findViewById(R.id.radio_4s);
		radio_6s = (RadioButton) findViewById(R.id.radio_6);
		radio_prog = (RadioButton) findViewById(R.id.radio_prog);
		radio_num = (RadioButton) findViewById(R.id.radio_num);
		radio_both = (RadioButton) findViewById(R.id.radio_both);
		rbon = (RadioButton) findViewById(R.id.radio_on);
		rboff = (RadioButton) findViewById(R.id.radio_off);

		getsavedstate();
	}

	public void save(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.alpha_anim1));
		// The checks run in order, so if several buttons in a group were checked, the last one
		// would set the value.
		if (radio_3s.isChecked()) {
			seconds = 3;
		}
		if (radio_4s.isChecked()) {
			seconds = 4;
		}
		if (radio_6s.isChecked()) {
			seconds = 6;
		}
		if (radio_prog.isChecked()) {
			timerForm = 0;
		}
		if (radio_num.isChecked()) {
			timerForm = 1;
		}
		if (radio_both.isChecked()) {
			timerForm = 2;
		}
		prefs = getApplicationContext().getSharedPreferences("hum_mkm_PrefsKey",
				android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt("hum_mkm_seconds", seconds);
		edit.putInt("hum_mkm_TF", timerForm);
		// Sound is saved as off whenever rbon is not checked.
		if (rbon.isChecked()) {
			edit.putBoolean("hum_mkm_sound", true);
		} else
			edit.putBoolean("hum_mkm_sound", false);
		// commit writes synchronously, so the values are stored before finish, and MainActivity's
		// onResume reads the new values.
		edit.commit();
		finish();
		overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);

	}

	private void getsavedstate() {
		SharedPreferences prefs = getApplicationContext()
				.getSharedPreferences("hum_mkm_PrefsKey",
						android.content.Context.MODE_PRIVATE);
		seconds = prefs.getInt("hum_mkm_seconds", 3);
		timerForm = prefs.getInt("hum_mkm_TF", 0);
		sound = prefs.getBoolean("hum_mkm_sound", true);
		if (sound) {
			rbon.setChecked(true);
		} else
			rboff.setChecked(true);
		// A stored value outside 0–2, or a seconds value other than 3, 4 or 6, leaves that group
		// unchecked.
		switch (timerForm) {
		case 0:
			radio_prog.setChecked(true);
			break;
		case 1:
			radio_num.setChecked(true);
			break;
		case 2:
			radio_both.setChecked(true);
			break;
		}
		switch (seconds) {
		case 3:
			radio_3s.setChecked(true);
			break;
		case 4:
			radio_4s.setChecked(true);
			break;
		case 6:
			radio_6s.setChecked(true);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);

	}

	public void rate_us(View v) {
		v.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.alpha_anim1));
		// The market: link opens an installed store app; if no activity handles it, the web
		// listing opens instead.
		Uri uri = Uri.parse("market://details?id="
				+ getApplicationContext().getPackageName());

		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ getApplicationContext().getPackageName())));
		}

	}
}
