/*
 * Robolectric tests of a round in Play and of Gameover and Practice, each started from the menu
 * through MenuTest.open. The main looper's clock is moved by hand with idle, so countdowns and the
 * 80 ms click guard run only when a test lets them. answer always waits past the guard before
 * clicking, and the wrong button it picks is the one after the right one, so it never equals it.
 * Several tests set Play's fields directly to reach a case, such as a threshold, a round count or
 * a pause count, without playing up to it.
 */
package com.ralrodor.hurryupmath;

import static com.ralrodor.hurryupmath.MenuTest.open;
import static com.ralrodor.hurryupmath.MenuTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	SharedPreferences prefs;

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("hum_mkm_PrefsKey", Context.MODE_PRIVATE);
	}

	<T extends Play> T start(int button, Class<T> cls) {
		return open(Robolectric.buildActivity(MainActivity.class).setup().get(), button, cls);
	}

	static void idle(long ms) {
		// Runs the main looper's tasks due within the given time, advancing its clock by exactly
		// that much.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Clicks the right or a wrong answer 100 ms after the last click, past the 80 ms guard. */
	static void answer(Play p, boolean right) {
		idle(100);
		p.btn[right ? p.rbutton : (p.rbutton + 1) % 4].performClick();
	}

	static Intent gameover(Play p) {
		// Also takes the intent off the queue, so each round's end can be checked once.
		Intent i = shadowOf(p).getNextStartedActivity();
		assertEquals(Gameover.class.getName(), i.getComponent().getClassName());
		assertTrue(p.isFinishing());
		return i;
	}

	static String equation(Play p) {
		// A snapshot of the current equation, used to see whether a new one was drawn.
		return p.x + p.ops[p.ind] + p.y + "=" + p.resp;
	}

	@Test
	public void rightAnswerScoresAndWrongAnswerWithoutToleranceEndsRound() {
		Play p = start(R.id.btn_play_time, Play.class);
		// The first equation is an addition: 1 point, 2 above 20.
		int points = p.resp > 20 ? 2 : 1;
		String before = equation(p);
		answer(p, true);
		assertEquals(points, p.score);
		assertEquals(Integer.toString(points), text(p, R.id.txt_pscore));
		assertNotEquals(before, equation(p));

		answer(p, false);
		Intent over = gameover(p);
		assertEquals(Integer.toString(points), over.getStringExtra("score"));
		// No sound preference is stored, so sound is on by default.
		assertTrue(over.getBooleanExtra("sound", false));
	}

	@Test
	public void countdownReddensAndEndsRoundWhenTimeRunsOut() {
		Play p = start(R.id.btn_play_time, Play.class);
		answer(p, true);
		// After 2 of the default 3 seconds the round still runs but the background has turned red;
		// 1.1 s more passes the limit.
		idle(2000);
		assertNull(shadowOf(p).getNextStartedActivity());
		assertTrue(Color.red(((ColorDrawable) p.rl.getBackground()).getColor()) > 0);
		idle(1100);
		assertEquals(Integer.toString(p.score), gameover(p).getStringExtra("score"));
	}

	@Test
	public void timerFormShowsBarTextOrBoth() {
		// One row per timer form 0 to 2, giving the bar's and then the text's visibility.
		int[][] shown = { { View.VISIBLE, View.INVISIBLE }, { View.INVISIBLE, View.VISIBLE },
				{ View.VISIBLE, View.VISIBLE } };
		for (int form = 0; form < 3; form++) {
			prefs.edit().putInt("hum_mkm_TF", form).commit();
			Play p = start(R.id.btn_play_time, Play.class);
			assertEquals(shown[form][0], p.pb_t.getVisibility());
			assertEquals(shown[form][1], p.txt_time.getVisibility());
		}
	}

	@Test
	public void pauseStopsClockAndShowsAnswerAndFlingResumesOneSecondShorter() {
		Play p = start(R.id.btn_play_time, Play.class);
		answer(p, true);
		idle(500);
		p.btn_PR.performClick();
		// Pausing marks the right answer green and disables every button, and the clock stops, so
		// 10 s pass without the round ending.
		assertEquals(Color.GREEN, p.btn[p.rbutton].getCurrentTextColor());
		for (View b : p.btn)
			assertFalse(b.isEnabled());
		String before = equation(p);
		idle(10000);
		assertNull(shadowOf(p).getNextStartedActivity());

		// A leftward horizontal drag from x 400 to x 100 with negative x velocity, which onFling
		// takes as resume.
		MotionEvent from = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 100, 0);
		MotionEvent to = MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 100, 100, 0);
		p.onFling(from, to, -1000, 0);
		for (View b : p.btn)
			assertTrue(b.isEnabled());
		assertNotEquals(before, equation(p));
		// At level 4 a resume still draws from the four operators.
		p.level = 4;
		// Each pair pauses and resumes, drawing fifty new equations at level 4.
		for (int i = 0; i < 50; i++) {
			p.btn_PR.performClick();
			p.btn_PR.performClick();
		}
		// The round ends within 2.1 s, short of the 3-second default, because a resumed question
		// is one second shorter.
		idle(2100);
		gameover(p);
	}

	@Test
	public void pastScore1500EveryFiftiethRoundIsShorterDownToHalfTheLength() {
		Play p = start(R.id.btn_play_time, Play.class);
		answer(p, true);
		// Score and roundCount are reset before each answer, so every answer is a 50th round past
		// 1500 points.
		p.xmin = 20;
		p.xmax = 30;
		for (int i = 0; i < 8; i++) {
			p.score = 1600;
			p.roundCount = 49;
			answer(p, true);
		}
		// After eight such rounds the length has stopped at half the 3000 ms default.
		assertEquals(1500, p.round_time);
		assertNull(shadowOf(p).getNextStartedActivity());
	}

	@Test
	public void soundButtonAndDoubleTapFlipSound() {
		Play p = start(R.id.btn_play_time, Play.class);
		p.btn_sound.performClick();
		assertFalse(prefs.getBoolean("hum_mkm_sound", true));
		assertEquals(R.drawable.s_off, shadowOf(p.btn_sound.getBackground()).getCreatedFromResId());

		// A second down event at the same point 150 ms after the first counts as a double tap and
		// flips sound back on.
		p.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
		p.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 50, 50, 0));
		p.onTouchEvent(MotionEvent.obtain(150, 150, MotionEvent.ACTION_DOWN, 50, 50, 0));
		assertTrue(prefs.getBoolean("hum_mkm_sound", false));
		assertEquals(R.drawable.s_on, shadowOf(p.btn_sound.getBackground()).getCreatedFromResId());
	}

	@Test
	public void roundRules() {
		Play p = start(R.id.btn_play_time, Play.class);
		// Points by operator (index into ops) and answer: { ind, resp, points }.
		int[][] rules = { { 0, 20, 1 }, { 0, 21, 2 }, { 1, 20, 2 }, { 1, 21, 3 }, { 2, 100, 3 },
				{ 2, 101, 4 }, { 3, 10, 4 }, { 3, 11, 6 } };
		for (int[] rule : rules) {
			p.ind = rule[0];
			p.resp = rule[1];
			// The right button is relabelled so its parsed text matches the forced resp.
			p.btn[p.rbutton].setText(Integer.toString(rule[1]));
			int before = p.score;
			answer(p, true);
			assertEquals(before + rule[2], p.score);
		}
		// A second click within 80 ms is dropped.
		p.btn[(p.rbutton + 1) % 4].performClick();
		assertFalse(p.isFinishing());

		// More than two pauses in a question cost pausecount - 1 points.
		p.pausecount = 3;
		p.ind = 0;
		p.resp = 5;
		p.btn[p.rbutton].setText("5");
		int before = p.score;
		answer(p, true);
		// Answer 5 under index 0 earns 1 point, and three pauses cost 3 - 1 = 2.
		assertEquals(before - 2 + 1, p.score);

		// roundCount is 10 now: the level, number range and spread step once.
		assertEquals(10, p.roundCount);
		assertEquals(2, p.level);
		assertEquals(3, p.xmin);
		assertEquals(13, p.xmax);
		assertEquals(8, p.dis);

		// Every 50th round adds a point of tolerance, which a wrong answer spends.
		while (p.roundCount < 50)
			answer(p, true);
		assertEquals("Tolerated: 1", text(p, R.id.txt_tol));
		answer(p, false);
		assertFalse(p.isFinishing());
		assertEquals("Tolerated: 0", text(p, R.id.txt_tol));
		answer(p, false);
		gameover(p);
	}

	@Test
	public void moreThanSixPointsARoundIsCheating() {
		Play p = start(R.id.btn_play_time, Play.class);
		answer(p, true);
		// roundRules shows 9 answers reaching round 10, so one answer means round 2, where at most
		// 12 points fit; 13 exceeds that.
		p.score = 13;
		answer(p, false);
		assertEquals("0", gameover(p).getStringExtra("score"));
		assertEquals("You Cheat!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void gameoverStoresHigherScoreForStoredLengthAndMenuShowsIt() {
		// The length is 4 and only a 3-second best exists, so the new score must go to the empty
		// 4-second key.
		prefs.edit().putInt("hum_mkm_seconds", 4).putInt("hum_3s_mkm_key", 99).commit();
		Play p = start(R.id.btn_play_time, Play.class);
		answer(p, true);
		answer(p, false);
		Intent over = gameover(p);
		Gameover g = Robolectric.buildActivity(Gameover.class, over).setup().get();
		assertEquals("Score: " + p.score, text(g, R.id.txt_pscore));
		assertEquals(p.score, prefs.getInt("hum_4s_mkm_key", 0));
		// The key was empty and the score above 0, so this counts as a new best and, with sound on
		// by default, the clip plays.
		assertTrue(g.mp_lu.isPlaying());
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Local high score: " + p.score, text(m, R.id.txt_hs));

		// A lower score keeps the stored one.
		prefs.edit().putInt("hum_mkm_seconds", 3).commit();
		g = Robolectric.buildActivity(Gameover.class, over.putExtra("score", "7")).setup().get();
		assertEquals(99, prefs.getInt("hum_3s_mkm_key", 0));
		assertEquals("Local high score: 99", text(g, R.id.txt_hs));
	}

	@Test
	public void practiceKeepsEquationOnWrongAnswerAndDrawsNewOneOnRightAnswer() {
		Practice p = start(R.id.btn_practice, Practice.class);
		String before = equation(p);
		answer(p, false);
		// Practice has no countdown, so 10 s pass without the screen ending.
		idle(10000);
		assertEquals(before, equation(p));
		assertNull(shadowOf(p).getNextStartedActivity());
		answer(p, true);
		assertNotEquals(before, equation(p));
	}
}
