/*
 * Robolectric tests of the menu and the Options screen, run against the stubs. The stubs record
 * sign-in, leaderboard, achievement and ad calls in static fields. setUp clears those fields and
 * points at the app's preferences file, so each test can seed settings before building
 * MainActivity. open and text are shared with PlayTest: one follows a button to the screen it
 * starts, the other reads a view's text.
 */
package com.ralrodor.hurryupmath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.swarmconnect.Swarm;
import com.swarmconnect.SwarmAchievement;
import com.swarmconnect.SwarmLeaderboard;

import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	SharedPreferences prefs;

	@Before
	public void setUp() {
		// Gives every data source an empty MediaInfo so ShadowMediaPlayer can create the app's
		// sound players.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		// The stubs keep their state in static fields that outlive a test, so each test starts
		// logged out with nothing shown, submitted or unlocked.
		Swarm.user = null;
		Swarm.achievementsShown = 0;
		SwarmLeaderboard.best.clear();
		SwarmLeaderboard.shown = null;
		SwarmAchievement.unlocked.clear();
		// Starting an activity the manifest does not declare fails, as on a device.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("hum_mkm_PrefsKey", Context.MODE_PRIVATE);
	}

	/** Clicks a button and starts the activity it asked for, as the system would. */
	static <T extends Activity> T open(Activity from, int button, Class<T> cls) {
		from.findViewById(button).performClick();
		// getNextStartedActivity removes the intent it returns, so a later call sees only newer
		// starts.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// Building with the clicked intent passes its extras to the new screen; setup() takes it
		// through create, start and resume.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void menuShowsHighScoreOfStoredLengthGreetingAndAd() {
		// The 3-second best of 5 is present so the check proves only the stored length's key, 17,
		// is shown.
		prefs.edit().putInt("hum_mkm_seconds", 4).putInt("hum_3s_mkm_key", 5)
				.putInt("hum_4s_mkm_key", 17).commit();
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Local high score: 17", text(m, R.id.txt_hs));
		assertEquals("Log in to share your scores", text(m, R.id.txt_name));
		// The request field exists only on the stub AdView, which keeps what loadAd was given.
		AdRequest ad = ((AdView) m.findViewById(R.id.adViewmain)).request;
		assertTrue(ad.childDirected && ad.keywords.contains("math"));
	}

	@Test
	public void optionsShowStoredSettingsAndSaveTheCheckedOnes() {
		// TF 2 is expected to check radio_both and a false sound to check rboff; a 6-second best
		// is seeded for the check after saving.
		prefs.edit().putInt("hum_mkm_seconds", 4).putInt("hum_mkm_TF", 2)
				.putBoolean("hum_mkm_sound", false).putInt("hum_6s_mkm_key", 42).commit();
		ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class).setup();
		Options o = open(menu.get(), R.id.btn_options, Options.class);
		assertTrue(o.radio_4s.isChecked() && o.radio_both.isChecked() && o.rboff.isChecked());

		o.radio_6s.setChecked(true);
		o.radio_num.setChecked(true);
		o.rbon.setChecked(true);
		o.findViewById(R.id.btn_op_save).performClick();
		assertTrue(o.isFinishing());
		assertEquals(6, prefs.getInt("hum_mkm_seconds", 0));
		// radio_num saves 1, matching PlayTest, where form 1 shows the timer text only.
		assertEquals(1, prefs.getInt("hum_mkm_TF", 0));
		assertTrue(prefs.getBoolean("hum_mkm_sound", false));
		// Brings the menu back to the front as closing Options would; the menu is expected to
		// reread the stored length, now 6, and show its best of 42.
		menu.pause().stop().restart().start().resume();
		assertEquals("Local high score: 42", text(menu.get(), R.id.txt_hs));
	}

	@Test
	public void rateUsOpensMarketPageOrWebPageWhenNoMarket() {
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		Options o = open(m, R.id.btn_options, Options.class);
		String web = "http://play.google.com/store/apps/details?id=com.ralrodor.hurryupmath";
		String market = "market://details?id=com.ralrodor.hurryupmath";
		// Handlers accumulate across passes: in the first only the web page resolves, and in the
		// second the market page is expected to win although the web one still resolves.
		for (String page : new String[] { web, market }) {
			ResolveInfo handler = new ResolveInfo();
			handler.activityInfo = new ActivityInfo();
			handler.activityInfo.packageName = "store";
			handler.activityInfo.name = "Store";
			shadowOf(o.getPackageManager()).addResolveInfoForIntent(
					new Intent(Intent.ACTION_VIEW, Uri.parse(page)), handler);
			o.findViewById(R.id.btn_rate).performClick();
			assertEquals(page, shadowOf(o).getNextStartedActivity().getDataString());
		}
	}

	@Test
	public void logInGreetsAndSubmitsHighScoreWithItsBracketAchievement() {
		// unlockAchiev's boundaries: 350 is the top of one bracket, 351 and 500 start the next ones.
		int[][] brackets = { { 350, 22929 }, { 351, 22931 }, { 500, 22933 } };
		for (int[] b : brackets) {
			// @Before runs once per test, so it is called again to clear the stubs' statics
			// between rows.
			setUp();
			// With no stored length the 3-second best is the one expected on board 19159.
			prefs.edit().putInt("hum_3s_mkm_key", b[0]).commit();
			MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
			// The stub's showLogin logs in at once, so the greeting and submission follow
			// synchronously.
			m.findViewById(R.id.btn_lo).performClick();
			assertEquals("Welcome, Player", text(m, R.id.txt_name));
			assertEquals(b[0], (int) SwarmLeaderboard.best.get(19159));
			assertEquals(Set.of(22917, b[1]), SwarmAchievement.unlocked);
		}
	}

	@Test
	public void boardsAndAchievementsNeedLogInAndLogOutAsksForIt() {
		prefs.edit().putInt("hum_mkm_seconds", 4).commit();
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		m.findViewById(R.id.btn_view).performClick();
		m.findViewById(R.id.btn_ach).performClick();
		// One toast for each button pressed while logged out.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("Please log in first", ShadowToast.getTextOfLatestToast());
		assertNull(SwarmLeaderboard.shown);
		assertEquals(0, Swarm.achievementsShown);

		m.findViewById(R.id.btn_lo).performClick();
		// A high score of 0 is not submitted.
		assertTrue(SwarmLeaderboard.best.isEmpty() && SwarmAchievement.unlocked.isEmpty());
		m.findViewById(R.id.btn_view).performClick();
		m.findViewById(R.id.btn_ach).performClick();
		// Board 18967 is the one expected for the stored 4-second length.
		assertEquals(18967, (int) SwarmLeaderboard.shown);
		assertEquals(1, Swarm.achievementsShown);

		// The stub calls the menu's userLoggedOut, which is expected to restore the log-in prompt.
		Swarm.logOut();
		assertEquals("Log in to share your scores", text(m, R.id.txt_name));
	}
}
