/*
 * Replaces Play's game() with a handler on each button in btn that compares the button's number
 * with resp. Only a match moves on, through getFullEquation(4) and fillViews(dis).
 */
package com.ralrodor.hurryupmath;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;

/**
 * Practice screen. It is Play without the countdown, the score and game over: a right answer draws
 * the next equation from all four operators, and a wrong one leaves the equation for another try.
 */
public class Practice extends Play {

	@Override
	void game() {

		for (Button b : btn) {
			b.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					v.startAnimation(AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.alpha_anim1));

					// The label is parsed as an int, so each answer button must hold a plain
					// integer.
					if (Integer.parseInt(((Button) v).getText().toString()) == resp) {
						if (sound) {
							// Starts the clip 80 ms in; the wrong-answer clip below starts 50 ms
							// in.
							mp_r.seekTo(80);
							mp_r.start();
						}
						getFullEquation(4);
						fillViews(dis);
					} else if (sound) {
						mp_w.seekTo(50);
						mp_w.start();
					}
				}
			});
		}
	}
}
