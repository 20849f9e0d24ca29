/*
 * Reads the score and sound flag from the starting intent, then finds the stored round length in
 * the shared preferences and the best score kept for it. A strictly higher score is written back
 * at once. With sound on, that new best is also marked by a level-up clip, whose player lives
 * until onDestroy releases it. Pressing back closes the screen with a downward slide.
 */
package com.ralrodor.hurryupmath;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.TextView;

import com.swarmconnect.SwarmActivity;

/**
 * Game over screen. It shows the lost round's score and the local high score of the stored round
 * length, and stores the score under that length's key when it is higher, as MainActivity reads it.
 */
public class Gameover extends SwarmActivity {
	Boolean sound;
	/**
	 * Created only for a new high score with sound on, so it stays null otherwise.
	 */
	MediaPlayer mp_lu;
	int seconds, score, high_score;
	TextView txt_score, txt_highscore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gameover);

		txt_score = (TextView) findViewById(R.id.txt_pscore);
		txt_highscore = (TextView) findViewById(R.id.txt_hs);

		// Play.lost passes the score as a string together with the sound setting.
		score = Integer.parseInt(getIntent().getStringExtra("score"));
		// Defaults to true when the intent has no sound extra, so only an explicit false silences
		// the level-up clip.
		sound = getIntent().getBooleanExtra("sound", true);
		txt_score.setText(getResources().getString(R.string.score)
				+ Integer.toString(score));

		SharedPreferences prefs = getApplicationContext()
				.getSharedPreferences("hum_mkm_PrefsKey",
						android.content.Context.MODE_PRIVATE);
		// With no stored length the 3-second table is used, so a first run reads and writes
		// hum_3s_mkm_key.
		seconds = prefs.getInt("hum_mkm_seconds", 3);
		// hum_3s_mkm_key, hum_4s_mkm_key or hum_6s_mkm_key, the keys MainActivity reads.
		String key = "hum_" + seconds + "s_mkm_key";
		high_score = prefs.getInt(key, 0);
		// Strictly greater: equalling the best changes nothing and plays nothing, while with no
		// entry yet any score above 0 becomes the best.
		if (score > high_score) {
			high_score = score;
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt(key, high_score);
			// commit writes synchronously, so the menu reads the new score on resume.
			edit.commit();
			if (sound) {
				mp_lu = MediaPlayer.create(getApplicationContext(), R.raw.level_up);
				mp_lu.start();
			}
		}
		txt_highscore.setText(getResources().getString(R.string.localhigh)
				+ Integer.toString(high_score));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
	}

	@Override
	protected void onDestroy() {
		// Checked because the player exists only after a new best with sound on.
		if (mp_lu != null)
			mp_lu.release();
		super.onDestroy();
	}
}
