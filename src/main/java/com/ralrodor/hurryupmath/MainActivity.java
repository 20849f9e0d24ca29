/*
 * Main menu screen that loads saved settings and local best scores from shared preferences, opens
 * the play, practice and options screens, and connects to Swarm for login, leaderboards and
 * achievements. getSavedState reads the per-question time setting, seconds (3, 4 or 6), and copies
 * the matching stored best into high_score. It is rerun on start and resume, so values that
 * Options writes to the same keys show when the user comes back. On login, the listener calls
 * submit, which posts high_score to the leaderboard for the current seconds setting and unlocks
 * achievements by score band.
 */
package com.ralrodor.hurryupmath;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.swarmconnect.Swarm;
import com.swarmconnect.SwarmAchievement;
import com.swarmconnect.SwarmActiveUser;
import com.swarmconnect.SwarmActivity;
import com.swarmconnect.SwarmLeaderboard;
import com.swarmconnect.delegates.SwarmLoginListener;

public class MainActivity extends SwarmActivity {
	/**
	 * Sound flag read from preferences; it decides whether the play and practice buttons make the
	 * click sound.
	 */
	Boolean sound;
	MediaPlayer mp, mp_pause;
	int seconds, t = 0;
	/**
	 * high_score mirrors whichever of hs_3, hs_4 or hs_6 matches seconds; for any other seconds
	 * value it keeps its previous value.
	 */
	int high_score, hs_3, hs_4, hs_6, timerForm;

	TextView txt_name, txt_highscore;
	Button btn_play, btn_show, btn_practice, btn_lo, btn_ach, btn_options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		txt_highscore = (TextView) findViewById(R.id.txt_hs);
		btn_play = (Button) findViewById(R.id.btn_play_time);
		btn_show = (Button) findViewById(R.id.btn_view);
		btn_lo = (Button) findViewById(R.id.btn_lo);
		btn_ach = (Button) findViewById(R.id.btn_ach);
		btn_options = (Button) findViewById(R.id.btn_options);

		// One click-sound player shared by the play and practice buttons and released in
		// onDestroy.
		mp = MediaPlayer.create(getApplicationContext(), R.raw.btn_switch);

		getSavedState();

		btn_ach.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.alpha_anim1));
				// Achievements need a Swarm session; without one, only a toast is shown.
				if (!Swarm.isLoggedIn()) {
					Toast toast = Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.loginfirst),
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					txt_name.setText(getResources().getString(R.string.welcome)
							+ Swarm.user.username);
					Swarm.showAchievements();
					overridePendingTransition(R.anim.slide_in_up,
							R.anim.slide_out_up);
				}
			}
		});

		txt_name = (TextView) findViewById(R.id.txt_name);

		btn_play.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (sound) {
					// The same player is reused, so each press seeks back to 50 ms before starting
					// again.
					mp.seekTo(50);
					mp.start();
				}
				v.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.alpha_anim1));
				Intent intent_mp = new Intent(getApplicationContext(),
						Play.class);
				startActivity(intent_mp);
				overridePendingTransition(R.anim.slide_in_up,
						R.anim.slide_out_up);
			}
		});

		btn_practice = (Button) findViewById(R.id.btn_practice);
		btn_practice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sound) {
					mp.seekTo(50);
					mp.start();
				}
				v.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.alpha_anim1));
				Intent intent_prac = new Intent(getApplicationContext(),
						Practice.class);
				startActivity(intent_prac);
				overridePendingTransition(R.anim.slide_in_up,
						R.anim.slide_out_up);
			}
		});

		Swarm.enableAlternativeMarketCompatability();
		Swarm.setAllowGuests(true);
		// The app id string resource must parse as an int, or parseInt throws; SLL is a field
		// initializer, so it is already set when onCreate runs.
		Swarm.init(this,
				Integer.parseInt(getResources().getString(R.string.swarm_app_id)),
				getResources().getString(R.string.swarm_app_key), SLL);

		btn_lo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.alpha_anim1));
				// Logging out first makes the login screen start a new session even when a user is
				// already signed in.
				if (Swarm.isLoggedIn()) {
					Swarm.logOut();
					Swarm.showLogin();

				} else {
					Swarm.showLogin();
				}
			}
		});

		btn_show.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				v.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.alpha_anim1));
				if (!Swarm.isLoggedIn()) {
					Toast toast = Toast.makeText(getApplicationContext(),
							getResources().getString(R.string.loginfirst),
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					txt_name.setText(getResources().getString(R.string.welcome)
							+ Swarm.user.username);
					// Shows the leaderboard tied to the current seconds setting; any other value
					// opens no board but still runs the transition.
					switch (seconds) {

					case 3:
						SwarmLeaderboard.showLeaderboard(19159,
								SwarmLeaderboard.DateRange.ALL);
						break;
					case 4:
						SwarmLeaderboard.showLeaderboard(18967,
								SwarmLeaderboard.DateRange.ALL);
						break;
					case 6:
						SwarmLeaderboard.showLeaderboard(19161,
								SwarmLeaderboard.DateRange.ALL);
						break;
					}
					overridePendingTransition(R.anim.slide_in_up,
							R.anim.slide_out_up);
				}

			}
		});

		btn_options.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				v.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.alpha_anim1));
				Intent intent = new Intent(getApplicationContext(),
						Options.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_up,
						R.anim.slide_out_up);
			}
		});

		getSavedState();
		addads();
	}

	/**
	 * Swarm login callbacks: on login they greet the user and submit the stored local best; on
	 * logout they show the login prompt.
	 */
	private SwarmLoginListener SLL = new SwarmLoginListener() {

		@Override
		public void loginStarted() {
		}

		@Override
		public void loginCanceled() {
		}

		@Override
		public void userLoggedIn(SwarmActiveUser user) {
			txt_name.setText(getResources().getString(R.string.welcome)
					+ Swarm.user.username);
			if (high_score > 0) {
			}
			// Submitting here lets a best score earned before logging in reach the leaderboard.
			submit();
		}

		@Override
		public void userLoggedOut() {

			txt_name.setText(getResources().getString(R.string.pleaselogin));
		}
	};

	/**
	 * Defaults are 3 seconds, timer form 0, sound on and scores of 0. For example, with seconds 4
	 * and hs_4 57, the label reads the localhigh text followed by "57" and high_score becomes 57.
	 */
	private void getSavedState() {
		SharedPreferences prefs = getApplicationContext()
				.getSharedPreferences("hum_mkm_PrefsKey",
						android.content.Context.MODE_PRIVATE);
		seconds = prefs.getInt("hum_mkm_seconds", 3);
		timerForm = prefs.getInt("hum_mkm_TF", 0);
		sound = prefs.getBoolean("hum_mkm_sound", true);
		hs_3 = prefs.getInt("hum_3s_mkm_key", 0);
		hs_4 = prefs.getInt("hum_4s_mkm_key", 0);
		hs_6 = prefs.getInt("hum_6s_mkm_key", 0);
		switch (seconds) {
		case 3:
			txt_highscore
					.setText(getResources().getString(R.string.localhigh)
							+ Integer.toString(hs_3));
			high_score = hs_3;
			break;
		case 4:
			txt_highscore
					.setText(getResources().getString(R.string.localhigh)
							+ Integer.toString(hs_4));
			high_score = hs_4;
			break;
		case 6:
			txt_highscore
					.setText(getResources().getString(R.string.localhigh)
							+ Integer.toString(hs_6));
			high_score = hs_6;
			break;
		}
	}

	@Override
	protected void onResume() {
		// Rereads preferences because Options or a game may have changed them while this screen
		// was hidden.
		getSavedState();
		if (Swarm.isLoggedIn()) {
			txt_name.setText(getResources().getString(R.string.welcome)
					+ Swarm.user.username);
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		getSavedState();
		if (Swarm.isLoggedIn()) {
			txt_name.setText(getResources().getString(R.string.welcome)
					+ Swarm.user.username);
		}
		super.onStart();
	}

	@Override
	protected void onPause() {

		super.onPause();

	}

	@Override
	protected void onDestroy() {
		mp.release();
		super.onDestroy();
	}

	/**
	 * Builds a child-directed ad request with keyword targeting and a test device id, then loads
	 * it into the banner view.
	 */
	void addads() {
		AdView mAdView = (AdView) findViewById(R.id.adViewmain);
		AdRequest adRequest = new AdRequest.Builder()
				.tagForChildDirectedTreatment(true).addKeyword("math")
				.addKeyword("fast").addKeyword("earn").addKeyword("money")
				.addKeyword("deal").addKeyword("sport").addKeyword("clean")
				.addKeyword("weight").addKeyword("best")
				.addTestDevice("9E6AFA58ED1C4C79221B146B940E3E1C")
				.addKeyword("lose").addKeyword("safe").addKeyword("film")
				.addKeyword("fashion").addKeyword("google")
				.addKeyword("design").addKeyword("power")
				.addKeyword("initiative").addKeyword("innovation")
				.addKeyword("الذكر").addKeyword("design").addKeyword("اناشد")
				.addKeyword("صغير").addKeyword("تعليم")

				.addKeyword("تسلية|ترفيه").build();
		mAdView.loadAd(adRequest);
	}

	@Override
	public void onBackPressed() {

		overridePendingTransition(R.anim.slide_out_up, R.anim.slide_in_up);
		super.onBackPressed();
	}

	/**
	 * Posts only when the score is nonzero and the user is logged in, online and not an offline
	 * guest. For example, seconds 6 and high_score 120 submit 120 to board 19161, unlock 22917,
	 * then unlock the 101–200 band achievement.
	 */
	public void submit() {
		if (high_score != 0) {
			if (Swarm.isLoggedIn() && Swarm.isOnline()&& !Swarm.user.isOfflineGuest()) {
				switch (seconds) {
				case 3:
					SwarmLeaderboard.submitScore(19159, high_score);
					break;
				case 4:
					SwarmLeaderboard.submitScore(18967, high_score);
					break;
				case 6:
					SwarmLeaderboard.submitScore(19161, high_score);
					break;
				}
// Unlocked on every qualifying submission, whatever the score.
SwarmAchievement.unlock(22917);
				unlockAchiev();
			}
		}
	}

	/**
	 * Unlocks the achievement for the band holding high_score: 0, 1–20, 21–60, 61–100, 101–200,
	 * 201–350, 351–499, 500–999, 1000–1499, 1500–1999, 2000 and up. The bands don't overlap, so a
	 * non-negative score unlocks exactly one, and a negative score unlocks none.
	 */
	void unlockAchiev() {
		if (high_score == 0) {
			SwarmAchievement.unlock(22919);
		}
		if (high_score > 0 && high_score <= 20) {
			SwarmAchievement.unlock(22921);
		}
		if (high_score > 20 && high_score <= 60) {
			SwarmAchievement.unlock(22923);
		}
		if (high_score > 60 && high_score <= 100) {
			SwarmAchievement.unlock(22925);
		}
		if (high_score > 100 && high_score <= 200) {
			SwarmAchievement.unlock(22927);
		}
		if (high_score > 200 && high_score <= 350) {
			SwarmAchievement.unlock(22929);
		}
		if (high_score > 350 && high_score < 500) {
			SwarmAchievement.unlock(22931);
		}
		if (high_score >= 500 && high_score < 1000) {

			SwarmAchievement.unlock(22933);
		}
		if (high_score >= 1000 && high_score < 1500) {
			SwarmAchievement.unlock(22935);
		}
		if (high_score >= 1500 && high_score < 2000) {

			SwarmAchievement.unlock(22937);
		}
		if (high_score >= 2000) {
			SwarmAchievement.unlock(22939);
		}

	}

}
