/*
 * Runs a timed arithmetic quiz in which each round draws two operands and an operator, puts the
 * answer on one of four buttons and nearby wrong values on the others, and counts down the round
 * time. onCreate draws the first addition, loads the round length, timer display and sound setting
 * from shared preferences, and wires the answer buttons through game(). A click either scores and
 * advances (raising level, operand ranges and divisor multipliers on tenth rounds) or spends a
 * tolerated miss. The countdown from starttiming restarts itself on timeout while misses remain,
 * and lost() hands score and sound to Gameover and finishes. PauseResume toggles on the dopause
 * flag and is reached from the pause button, flings and onPause.
 */
package com.ralrodor.hurryupmath;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.GestureDetectorCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.swarmconnect.SwarmActivity;

import java.text.DecimalFormat;
import java.util.Random;

public class Play extends SwarmActivity implements GestureDetector.OnGestureListener,
		GestureDetector.OnDoubleTapListener {

	/**
	 * Range of the multiplier used for forced divisions, where x is built as y times a value in
	 * [divcmin, divcmax] so the quotient is exact.
	 */
	int divcmin, divcmax;
	Handler handler;
	Button[] btn;
	/**
	 * loose is set by lost() and suppresses pause sounds and labels afterwards; sound mirrors the
	 * stored preference.
	 */
	Boolean loose, sound;
	/**
	 * ir/ig/ib hold the colour components of the current round, iri/igi/ibi the starting values
	 * they are reset to; rbutton is the index of the correct button, x and y the operands, resp
	 * the answer, seconds the stored round length and timerForm picks which timer views are shown.
	 */
	int seconds, ir, ig, ib, iri, igi, ibi, rbutton, x, y, resp,
			timerForm;
	float xdpi;
	/**
	 * Milliseconds left in the running countdown, refreshed on each tick and read by PauseResume.
	 */
	int remaining;
	Intent intent;
	int[] op = new int[4];
	/**
	 * Round length in milliseconds, starting at seconds * 1000 and shortened in steps of 500 at
	 * high scores.
	 */
	int round_time;
	TextView txt_score, txt_time, txt_tol, txt_y, txt_x, txt_o;
	Button btn_PR;
	RelativeLayout rl;
	/**
	 * dis is the largest distance of a wrong answer from resp; level is how many operators from
	 * ops may be drawn; pausecount counts pauses in the current round.
	 */
	int dis, roundCount, level, pausecount;
	String[] ops = { "+", "-", "*", "/" };
	MediaPlayer mp_w, mp_r, mp_pause, mp_resume, mp_lu;
	Button btn_sound;
	/**
	 * tolerated is the number of misses left; oldresp and oldx remember the previous equation so
	 * it is not repeated.
	 */
	int tolerated, oldresp, oldx;
	int currentapiVersion = Build.VERSION.SDK_INT;
	float right, left, scale;
	/**
	 * dopause is true while a round is running, so the next toggle pauses; paused lets the next
	 * click skip the too-late check; dontclick marks a debounced click.
	 */
	Boolean dopause, paused, dontclick;
	/**
	 * Operands are drawn from [xmin, xmax]; ind indexes ops for the current operator.
	 */
	int xmin, xmax, ind, j, delay, score;
	ProgressBar pb_t;
	private GestureDetectorCompat mDetector;
	String red, green, blue;
	Random r;
	/**
	 * Time of the last accepted click in elapsedRealtime milliseconds, used both for debouncing
	 * and for the too-late check.
	 */
	long myLastClickTime;
	CountDownTimer timer;
	RelativeLayout.LayoutParams params;
	Toast toast;

	/**
	 * Minimum fling travel in pixels and minimum fling speed in pixels per second for onFling.
	 */
	float MIN_DXY = 200;
	float MAX_DXY = 600;
	float VELOCITY = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_play);

		btn_sound = (Button) findViewById(R.id.btn_ic_s);

		mp_w = MediaPlayer.create(getApplicationContext(), R.raw.btn_wr1);
		mp_r = MediaPlayer.create(getApplicationContext(), R.raw.btn_switch);
		mp_pause = MediaPlayer.create(getApplicationContext(), R.raw.pause);
		mp_resume = MediaPlayer.create(getApplicationContext(), R.raw.resume);
		mp_lu = MediaPlayer.create(getApplicationContext(), R.raw.level_up);
		intent = new Intent(getApplicationContext(), Gameover.class);

		pb_t = (ProgressBar) findViewById(R.id.pb_t);

		pb_t.setProgress(pb_t.getMax());

		level = 1;
		score = 0;
		xmin = 2;
		pausecount = 0;
		xmax = 12;
		tolerated = 0;

		divcmin = 2;
		divcmax = 3;

		roundCount = 1;
		remaining = 0;
		dopause = true;
		paused = false;
		dontclick = false;
		loose = false;

		scale = getResources().getConfiguration().fontScale;

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		xdpi = metrics.xdpi;
		dis = 10;

		r = new Random();
		btn = new Button[4];
		btn[0] = (Button) findViewById(R.id.btn0);
		btn[1] = (Button) findViewById(R.id.btn1);
		btn[2] = (Button) findViewById(R.id.btn2);
		btn[3] = (Button) findViewById(R.id.btn3);

		txt_o = (TextView) findViewById(R.id.txt_o);
		txt_x = (TextView) findViewById(R.id.txt_op1);
		txt_y = (TextView) findViewById(R.id.txt_op2);

		txt_score = (TextView) findViewById(R.id.txt_pscore);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_tol = (TextView) findViewById(R.id.txt_tol);

		rl = (RelativeLayout) findViewById(R.id.Layout1);

		btn_PR = (Button) findViewById(R.id.btn_PR);
		btn_PR.setClickable(false);

		txt_tol.setText(getResources().getString(R.string.tolerated)
				+ Integer.toString(tolerated));

		// The first round allows only addition; no countdown starts until the first answer is
		// clicked.
		getFullEquation(1);

		getSavedState();

		// With the default of 3 seconds this shows "3.0".
		txt_time.setText(Integer.toString(round_time / 1000) + ".0");

		oldresp = resp;
		oldx = x;

		fillViews(dis);

		game();

		btn_sound.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				soundOnOff();

			}
		});

		btn_PR.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PauseResume();

			}
		});
		// Starting background colour; a one-digit hex red such as "0" is doubled to "00", giving
		// #005544.
		iri = 0;
		igi = 0x55;
		ibi = 0x44;
		
		red = Integer.toHexString(iri);
		green = Integer.toHexString(igi);
		blue = Integer.toHexString(ibi);

		if (red.length() == 1) {
			red = red + red;
		}
		rl.setBackgroundColor(Color.parseColor("#" + red + green + blue));

		Handler handler = new Handler();

		// Deferred by 200 ms so the button positions and widths are read after layout rather than
		// in onCreate, where they are still zero.
		handler.postDelayed(new Runnable() {
			public void run() {
				adjustButonsSize();
			}
		}, 200);
		
		// Instantiate the gesture detector with this activity
		// as the GestureDetector.OnGestureListener
		mDetector = new GestureDetectorCompat(this,this);
		// Set the gesture detector as the double tap
		// listener.
		mDetector.setOnDoubleTapListener(this);

	}

    

	@SuppressLint("NewApi")
	private void adjustButonsSize() {
		// getX needs API 11, so older devices keep the layout sizes.
		if (currentapiVersion < Build.VERSION_CODES.HONEYCOMB)
			return;

		right = btn[0].getX() + btn[0].getWidth();

		left = btn[1].getX();

		// The right edge of the first button passing the left edge of the second means they
		// overlap, so every button is switched to wrap its text.
		if (right > left) {

			for (Button b : btn) {

				b.getLayoutParams().width = LayoutParams.WRAP_CONTENT;

				// Re-applying the same pixel size makes the view request a new layout, so the
				// changed width takes effect.
				b.setTextSize(TypedValue.COMPLEX_UNIT_PX, b.getTextSize());

			}

		}

	}

	@Override
	protected void onPause() {
		// Pauses only once the game has started and only if it is running, so the countdown does
		// not expire in the background.
		if (roundCount > 1) {
			if (dopause)
				PauseResume();

		}
		super.onPause();
	}

	@Override
	protected void onStart() {
		// Returning while paused re-enables the pause/resume button so the player can resume.
		if (roundCount > 1)
			if (!dopause)
				btn_PR.setClickable(true);
		super.onStart();
	}

	/**
	 * upto is how many operators may be drawn: 1 gives only +, 2 adds -, 3 adds *, 4 adds /.
	 */
	void getFullEquation(int upto) {

		do {
			// nextInt(xmax - xmin + 1) + xmin spans xmin..xmax inclusive, e.g. 2..12 at the start.
			x = r.nextInt(xmax - xmin + 1) + xmin;
			y = r.nextInt(xmax - xmin + 1) + xmin;

		} while (x <= 0 || y <= 0);

		// With all four operators, a 1 in 5 chance forces an exact division: y = 7 and a
		// multiplier of 2 or 3 give x = 14 or 21 and resp 2 or 3.
		if (upto == 4 && r.nextInt(5) == 1) {
			ind = 3;
			y = r.nextInt(xmax - xmin + 1) + xmin;
			x = y * (divcmin + r.nextInt(divcmax - divcmin + 1));
			resp = x / y;

			// Same answer and same first operand as last time triggers a fresh draw.
			if ((resp == oldresp) && (oldx == x))
				getFullEquation(upto);
			oldx = x;
			oldresp = resp;

			return;

		}

		// Redraws the operator until subtraction stays positive and division is exact; x = 5, y =
		// 9 rules out "-", and x = 9, y = 4 rules out "/".
		do {
			ind = r.nextInt(upto);

		} while ((ind == 1 && x - y <= 0) || (ind == 3 && x % y != 0));

		switch (ind) {
		case 0:
			resp = x + y;
			break;
		case 1:
			resp = x - y;
			break;
		case 2:
			resp = x * y;
			break;
		case 3:
			resp = x / y;
			break;

		}
		if ((resp == oldresp) && (oldx == x))
			getFullEquation(upto);
		oldx = x;
		oldresp = resp;

	}

	/**
	 * Wrong answers lie 1..dis away from resp in either direction, e.g. resp 15 and dis 10 give
	 * 5..14 or 16..25.
	 */
	void fillViews(int dis) {

		int i, l;

		// The fade-in is skipped for the very first equation.
		if (roundCount > 1) {
			txt_o.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.alpha_anim1));
			txt_x.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.alpha_anim1));
			txt_y.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.alpha_anim1));

		}

		rbutton = r.nextInt(4);

		btn[rbutton].setText(Integer.toString(resp));

		if (score < 1000) {
			for (i = 0; i < btn.length; i++)
				if (i != rbutton) {
					if (r.nextBoolean())
						btn[i].setText(Integer
								.toString(resp + r.nextInt(dis) + 1));
					else
						btn[i].setText(Integer
								.toString(resp - r.nextInt(dis) - 1));

				}

		} else {

			switch (ind) {
			case 0:

				for (i = 0; i < btn.length; i++)
					if (i != rbutton) {
						if (r.nextBoolean())
							btn[i].setText(Integer.toString(resp
									+ r.nextInt(dis) + 1));
						else
							btn[i].setText(Integer.toString(resp
									- r.nextInt(dis) - 1));

					}

				break;

			case 1:

				for (i = 0; i < btn.length; i++)
					if (i != rbutton) {
						if (r.nextBoolean())
							btn[i].setText(Integer.toString(resp
									+ r.nextInt(dis) + 1));
						else
							btn[i].setText(Integer.toString(resp
									- r.nextInt(dis) - 1));

					}

				break;

			// For products past a score of 1000, wrong values differ from resp by whole tens so
			// the last digit does not give the answer away.
			case 2:

				for (i = 0; i < btn.length; i++)
					do {
						if (i != rbutton) {
							if (r.nextBoolean())
								btn[i].setText(Integer.toString(resp
										+ (r.nextInt(dis) + 1) * 10));
							else
								btn[i].setText(Integer.toString(resp
										- (r.nextInt(dis) + 1) * 10));
						}
					} while (resp - (r.nextInt(dis) + 1) * 10 <= 0);

				break;

			case 3:

				for (i = 0; i < btn.length; i++)
					if (i != rbutton) {
						if (r.nextBoolean())
							btn[i].setText(Integer.toString(resp
									+ r.nextInt(dis) + 1));
						else
							btn[i].setText(Integer.toString(resp
									- r.nextInt(dis) - 1));

					}

				break;

			}

		}
		// Any value at or below zero is replaced with one above resp.
		for (Button b : btn) {
			if (Integer.parseInt(b.getText().toString()) <= 0)
				b.setText(Integer.toString(resp + r.nextInt(dis) + 1));

		}

		txt_x.setText(Integer.toString(x));
		txt_y.setText(Integer.toString(y));
		txt_o.setText(ops[ind]);

		// For each equal pair, the earlier button of the pair gets resp + 6..8.
		for (i = 0; i < btn.length - 1; i++)
			for (l = i + 1; l < btn.length; l++)
				if (Integer.parseInt(btn[i].getText().toString()) == Integer
						.parseInt(btn[l].getText().toString()))
					btn[i].setText(Integer.toString(resp + 6 + r.nextInt(3)));

	}

	void game() {

		for (int i = 0; i < btn.length; i++) {
			btn[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					v.startAnimation(AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.alpha_anim1));

					// A click more than round_time + 1000 ms after the last accepted one ends the
					// game; with 3000 ms, a click 4.1 s later loses.
					if (!paused && roundCount > 1)
						if (SystemClock.elapsedRealtime() - myLastClickTime > round_time + 1000) {

							toast = Toast.makeText(getApplicationContext(),
									"Too late!", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.TOP, 0, 0);
							toast.show();

							lost();

							return;
						}

					// The first click starts play, so pausing becomes possible from here on.
					if (roundCount == 1)
						btn_PR.setClickable(true);

					paused = false;

					clickTimeCheck();
					if (dontclick) {
						dontclick = false;
						return;
					}
					try {
						timer.cancel();
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (Integer.parseInt(((Button) v).getText().toString()) == resp) {

						pb_t.setProgress(pb_t.getMax());

						// More than two pauses in one round cost pausecount - 1 points, e.g. 4
						// pauses cost 3.
						if (pausecount > 2) {
							score -= pausecount - 1;
							if (score < 0)
								score = 0;
						}

						// roundCount goes up on wrong answers and timeouts too, and every 10th
						// and 50th round triggers the steps below.
						roundCount++;

						if (sound) {
							mp_r.seekTo(80);
							mp_r.start();
						}
						// Every 50th round grants one more tolerated miss.
						if ((roundCount % 50) == 0) {
							tolerated++;

							txt_tol.setText(getResources().getString(
									R.string.tolerated)
									+ Integer.toString(tolerated));
							txt_tol.startAnimation(AnimationUtils.loadAnimation(
									getApplicationContext(),
									R.anim.zoom_trans));
							if (sound) {
								mp_r.pause();
								mp_lu.start();
							}
						}

						// Points per operator: + gives 1, - gives 2, * gives 3, / gives 4, with a
						// bonus of 1, 1, 1 and 2 for large answers, so one round yields at most 6.
						switch (ind) {
						case 0:
							score++;
							if (resp > 20)
								score++;
							break;

						case 1:
							score += 2;
							if (resp > 20)
								score++;
							break;

						case 2:
							score += 3;
							if (resp > 100)
								score++;
							break;

						case 3:
							score += 4;
							if (resp > 10)
								score += 2;
							break;

						}

						// Every tenth round with a non-zero score adds one operator until all four
						// are in play, narrowing dis down to 8.
						if ((score != 0) && ((roundCount % 10) == 0)
								&& (level < 4)) {
							if (dis > 8)
								dis--;
							level++;

						}

						// Either of these two blocks raises both operand bounds and narrows dis
						// down to 6; a score of exactly 40 matches neither.
						if (score < 40 && (roundCount % 10) == 0) {
							xmin += 1;
							xmax += 1;
							if (dis > 6)
								dis--;
						}

						if (score > 40 && (roundCount % 10) == 0) {
							xmin += 1;
							xmax += 1;
							if (dis > 6)
								dis--;
						}

						if (score > 80 && (roundCount % 10) == 0) {
							divcmin += 1;
							divcmax += 1;
						}

						pausecount = 0;

						getFullEquation(level);

						fillViews(dis);

						txt_score.setText(Integer.toString(score));
						try {
							timer.cancel();
						} catch (Exception e) {
							e.printStackTrace();
						}

						ir = iri;
						ig = igi;
						ib = ibi;
						red = Integer.toHexString(iri);
						green = Integer.toHexString(igi);
						blue = Integer.toHexString(ibi);
						if (red.length() == 1) {
							red = red + red;
						}

						// Above 1500 points every 50th round drops 500 ms while the round is
						// longer than half the stored length; 3 seconds stops at 1500 ms.
						if (score > 1500 && roundCount % 50 == 0
								&& round_time > seconds * 1000 / 2)
							round_time -= 500;

						if (roundCount != 1)
							txt_time.setText(new DecimalFormat("#.#")
									.format((round_time / 1000.0)));
						starttiming(round_time);

					} else {

						if (sound) {
							mp_w.seekTo(50);
							mp_w.start();
						}

						// Post-decrement compares the old count, so the game ends when no misses
						// were left; otherwise the same equation stays and the timer restarts.
						if (tolerated-- <= 0) {
							txt_tol.setText(getResources().getString(
									R.string.tolerated)
									+ Integer.toString(0));
							try {
								timer.cancel();
							} catch (Exception e) {
							}
							lost();

						} else {
							txt_tol.setText(getResources().getString(
									R.string.tolerated)
									+ Integer.toString(tolerated));
							txt_tol.startAnimation(AnimationUtils.loadAnimation(
									getApplicationContext(),
									R.anim.zoom_trans));
							pb_t.setProgress(pb_t.getMax());

							if (pausecount > 2) {
								score -= pausecount - 1;
								if (score < 0)
									score = 0;
							}
							roundCount++;
							if (roundCount != 1)
								txt_time.setText(new DecimalFormat("#.#")
										.format((round_time / 1000.0)));
							starttiming(round_time);
						}

					}

				}

			});

		}

	}

	/**
	 * Ticks every 100 ms; on finish a tolerated miss restarts it with the full round time.
	 */
	void starttiming(int t) {

		timer = new CountDownTimer(t, 100) {

			public void onTick(long millisUntilFinished) {

				// In the last 1.6 s the red component rises by one per tick, capped at "ff".
				if (millisUntilFinished < 1600) {

					if (ir < 250) {
						red = Integer.toHexString(ir + 1);
						ir++;
					} else {
						red = "ff";
						
					}
					// One-digit hex is padded so the colour string keeps six digits.
					if(red.length() == 1)
						red = "0" + red;
				
				}

				rl.setBackgroundColor(Color.parseColor("#" + red + green
						+ blue));

				remaining = (int) (millisUntilFinished);
				txt_time.setText(new DecimalFormat("#.#")
						.format((millisUntilFinished / 1000.0)));

				// Progress falls linearly with elapsed time: max 100, round 3000 ms and 1500 ms
				// left give 50.
				pb_t.setProgress(pb_t.getMax()
						- ((round_time - remaining) * (pb_t.getMax()))
						/ round_time);

			}

			public void onFinish() {

				txt_time.setText((getResources().getString(R.string.timeup)));

				if (sound)
					mp_w.start();

				if (tolerated-- <= 0) {

					lost();
				} else {

					// Marks the next click as coming after a timeout so it skips the too-late
					// check.
					paused = true;

					ir = iri;
					ig = igi;
					ib = ibi;
					red = Integer.toHexString(iri);
					green = Integer.toHexString(igi);
					blue = Integer.toHexString(ibi);
					if (red.length() == 1) {
						red = red + red;
					}

					txt_tol.setText(getResources()
							.getString(R.string.tolerated)
							+ Integer.toString(tolerated));
					pb_t.setProgress(pb_t.getMax());

					if (pausecount > 2) {
						score -= pausecount - 1;
						if (score < 0)
							score = 0;
					}

					roundCount++;
					if (roundCount != 1)
						txt_time.setText(new DecimalFormat("#.#")
								.format((round_time / 1000.0)));
					starttiming(round_time);

				}

			}

		}.start();

	}

	void lost() {
		loose = true;

		for (Button b : btn)
			b.setClickable(false);

		btn_PR.setClickable(false);

		// A score above six points per round cannot be reached, so it is zeroed.
		if (roundCount * 6 < score) {
			score = 0;
			Toast t = Toast
					.makeText(getApplicationContext(), "You Cheat!", Toast.LENGTH_SHORT);
			t.show();
		}

		pb_t.setProgress(0);

		// Gameover receives the score as a string and the sound flag as a boolean.
		intent.putExtra("score", Integer.toString(score));
		intent.putExtra("sound", sound);

		intent = intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent = intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

		startActivity(intent);

		overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);

		rl.setBackgroundColor(Color.parseColor("#ff0000"));
		
		finish();

	}

	// Flags a click that comes within 80 ms of the last accepted one
	void clickTimeCheck() {

		// A rejected click leaves myLastClickTime unchanged, so the 80 ms window counts from the
		// last accepted click.
		if (SystemClock.elapsedRealtime() - myLastClickTime < (80)) {
			dontclick = true;
			return;
		}
		myLastClickTime = SystemClock.elapsedRealtime();
	}

	/**
	 * Toggles between pausing and resuming by dopause; resuming always starts a new equation with
	 * a one-second shorter countdown.
	 */
	void PauseResume() {

		paused = true;

		pausecount++;

		btn_PR.startAnimation(AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.alpha_anim1));

		// Before the first answer a press only animates and counts, since no timer is running.
		if (roundCount == 1)
			return;

		if (dopause) {
			// Pausing with under one second left costs a point.
			if (remaining < 1000 && !loose) {
				score--;
				if (score < 0)
					score = 0;

				btn_PR.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.alpha_anim1));
			}

			ir = iri;
			ig = igi;
			ib = ibi;

			if (sound && !loose)
				mp_pause.start();

			if (!loose)
				btn_PR.setText(getResources().getString(R.string.resume));

			timer.cancel();
			// The correct answer is shown in green while paused; resuming draws a new equation.
			btn[rbutton].setTextColor(Color.parseColor("#00ff00"));

			for (Button b : btn) {
				b.setEnabled(false);
				b.setClickable(false);

			}

			if (!loose)
				txt_time.setText(new DecimalFormat("#.#").format((round_time - 1000) / 1000.0));

			dopause = false;

		} else {

			iri = 0;
			igi = 0x55;
			ibi = 0x44;

			red = Integer.toHexString(iri);
			green = Integer.toHexString(igi);
			blue = Integer.toHexString(ibi);

			if (red.length() == 1) {
				red = red + red;
			}

			rl.setBackgroundColor(Color.parseColor("#" + red + green + blue));
			btn_PR.setText(getResources().getString(R.string.pause));

			for (Button b : btn) {
				b.setEnabled(true);
				b.setClickable(true);
				b.setTextColor(Color.parseColor("#ffffff"));
			}

			if (sound)
				mp_resume.start();

			// level+1 lets one more operator into the draw than the current level allows, up to
			// the four in ops.
			getFullEquation(Math.min(level + 1, ops.length));

			fillViews(dis);

			// The resumed round runs one second less than round_time.
			starttiming(round_time - 1000);

			dopause = true;

		}

	}

	@Override
	    public boolean onTouchEvent(MotionEvent event){ 
	        // Feeds every touch to the detector so flings and double taps reach the callbacks
	        // below.
	        this.mDetector.onTouchEvent(event);
	        // Be sure to call the superclass implementation
	        return super.onTouchEvent(event);
	    }

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		 // A double tap anywhere toggles sound.
		 soundOnOff();
	        return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {


		// Before the first answer a fling only animates the pause button.
		if (roundCount == 1) {
			btn_PR.startAnimation(AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.alpha_anim1));

			return true;
		}

		// Right and up flings pause a running game; left and down flings resume a paused one.
		if (e2.getX() - e1.getX() > MIN_DXY && velocityX > VELOCITY) {
			// Fling right
			if (dopause) {
				PauseResume();
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.paused), Toast.LENGTH_SHORT).show();
			}

		} else if (e2.getX() - e1.getX() < -MIN_DXY
				&& Math.abs(velocityX) > Math.abs(VELOCITY)) {
			// Fling left
			if (!dopause) {
				PauseResume();
			}

		} else if (e2.getY() - e1.getY() < -MIN_DXY
				&& Math.abs(velocityY) > Math.abs(VELOCITY)) {

			// Fling up
			if (dopause) {
				PauseResume();
				Toast.makeText(getApplicationContext(), "Paused", Toast.LENGTH_SHORT).show();
			}

		} else if (e2.getY() - e1.getY() > MIN_DXY
				&& Math.abs(velocityY) > Math.abs(VELOCITY)) {
			// Fling down
			if (dopause) {
				return true;
			}

			PauseResume();

		}

		return true;
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
	}

	@Override
	protected void onDestroy() {
		// Frees the five players created in onCreate.
		mp_w.release();
		mp_r.release();
		mp_pause.release();
		mp_resume.release();
		mp_lu.release();
		super.onDestroy();
	}

	private void getSavedState() {
		SharedPreferences prefs = getApplicationContext().getSharedPreferences(
				"hum_mkm_PrefsKey", Context.MODE_PRIVATE);

		// Defaults to 3 seconds per round when nothing is stored.
		seconds = prefs.getInt("hum_mkm_seconds", 3);
		timerForm = prefs.getInt("hum_mkm_TF", 0);
		round_time = seconds * 1000;

		sound = prefs.getBoolean("hum_mkm_sound", true);
		if (!sound) {
			btn_sound.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.s_off));
		} else {
			btn_sound.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.s_on));
		}

		// 0 shows only the progress bar, 1 only the time text, 2 both.
		switch (timerForm) {
		case 0:
			pb_t.setVisibility(View.VISIBLE);
			txt_time.setVisibility(View.INVISIBLE);
			break;
		case 1:
			pb_t.setVisibility(View.INVISIBLE);
			txt_time.setVisibility(View.VISIBLE);
			break;
		case 2:
			pb_t.setVisibility(View.VISIBLE);
			txt_time.setVisibility(View.VISIBLE);
			break;
		}

	}

	/**
	 * Flips sound, swaps the icon and stores the value under the key getSavedState reads, so the
	 * choice lasts across games.
	 */
	public void soundOnOff() {
		SharedPreferences prefs = getApplicationContext().getSharedPreferences(
				"hum_mkm_PrefsKey", Context.MODE_PRIVATE);

		Editor edit = prefs.edit();

		if (!sound) {
			btn_sound.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.s_on));
			sound = true;
		} else {
			sound = false;
			btn_sound.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.s_off));
		}

		edit.putBoolean("hum_mkm_sound", sound);
		edit.commit();

	}

}
