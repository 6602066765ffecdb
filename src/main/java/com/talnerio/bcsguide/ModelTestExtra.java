/*
 * A timed 20-question multiple-choice quiz screen. onCreate reads the test number from the
 * launching intent, starts a ten-minute countdown, fills question slots 1..20 with distinct random
 * ids from a block of 20 chosen by that number, then shows one question at a time from the
 * database. The next and skip handlers share the counter i and the right/wrong tallies. After
 * question 20, or when the timer ends, the tallies and the id array are sent to Result. Each exit
 * cancels the timer so its onFinish dialog cannot appear later.
 */
package com.talnerio.bcsguide;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;
import java.util.concurrent.TimeUnit;

@SuppressLint("DefaultLocale")
public class ModelTestExtra extends CustomActivity {

	private static final String FORMAT = "%02d:%02d";
	/**
	 * i is the 1-based number of the question on screen, shared by SetQues and both button
	 * handlers; rakib holds the test number read from the "test" extra.
	 */
	int i = 1, set, right, wrong, minutes, seconds, ran, quesran,rakib;
	int selected = 0;
	int index = 0;
	double result = 0;
	/**
	 * Sized 21 so slots 1..20 can be indexed directly by question number; slot 0 is never written
	 * here but is still sent to Result with the rest.
	 */
	int question[] = new int[21];
	Button next, skip;
	TextView timer, ques, quesno;
	RadioButton radiooption1, radiooption2, radiooption3, radiooption4;
	RadioGroup radiogroup;
	CountDownTimer waitTimer;
	Cursor C;
	String que, op1, op2, op3, op4, ans, select;
	SQLiteDatabase db;
	DataHandler handler;
	Typeface tf;

	private Animation animFadeIn, animFadeOut;
	AdView adView;
	AdRequest bannerRequest;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.model_test);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Applied to the question and option views on every SetQues call.
		tf = Typeface.createFromAsset(getAssets(), "font/DroidSansFallback.ttf");

		// DataBase must run before SelectQues because rakib decides the id range, and Initialize
		// must run before Timer because onTick writes into the timer view.
		DataBase();
		Initialize();
		Timer();
		// Zeroed slots never match in found, since every drawn id is at least 5001.
		for (int i = 1; i <= 20; i++) {
			question[i] = 0;
		}

		SelectQues();
		SetQues();
	}

	private void DataBase() {
		handler = new DataHandler(getBaseContext());
		handler.open();

		Intent intent = getIntent();
		// Falls back to 0 when the extra is absent.
		rakib = intent.getIntExtra("test", 0);
	}

	private void Initialize() {

		radiogroup = (RadioGroup) findViewById(R.id.radioques);
		timer = (TextView) findViewById(R.id.timer);
		ques = (TextView) findViewById(R.id.testques);
		quesno = (TextView) findViewById(R.id.quesno);
		radiooption1 = (RadioButton) findViewById(R.id.radiooption1);
		radiooption2 = (RadioButton) findViewById(R.id.radiooption2);
		radiooption3 = (RadioButton) findViewById(R.id.radiooption3);
		radiooption4 = (RadioButton) findViewById(R.id.radiooption4);
		next = (Button) findViewById(R.id.next);
		skip = (Button) findViewById(R.id.skip);
		animFadeIn = AnimationUtils.loadAnimation(this, R.animator.fade_in);
		animFadeOut = AnimationUtils.loadAnimation(this, R.animator.fade_out);

		adView = (AdView) findViewById(R.id.adView);
		bannerRequest = new AdRequest.Builder().build();
		adView.loadAd(bannerRequest);
	}

	private void SelectQues() {

		Random r = new Random();
		// pick 20 distinct random question ids from the selected test's range
		for (int i = 1; i <= 20;) {

			// Each test number maps to a block of 20 consecutive ids, for example test 5 draws
			// from 5021..5040.
			switch (rakib) {
			case 4:				
				quesran = r.nextInt(20) + 5001;
				break;
			case 5:				
				quesran = r.nextInt(20) + 5021;
				break;
			case 6:				
				quesran = r.nextInt(20) + 5041;
				break;
			case 7:				
				quesran = r.nextInt(20) + 5061;
				break;
			case 8:				
				quesran = r.nextInt(20) + 5081;
				break;
			case 9:				
				quesran = r.nextInt(20) + 5101;
				break;
			case 10:				
				quesran = r.nextInt(20) + 5121;
				break;
			}
			
			// Duplicates are simply redrawn, so i advances only on a new id; with exactly 20
			// candidates for 20 slots, the result is a random ordering of the whole block.
			if (found(quesran) == 0) {
				question[i] = quesran;
				i++;

			}

		}

	}

	/**
	 * Returns 1 if n already sits in slots 1..20, otherwise 0, by a linear scan.
	 */
	private int found(int n) {
		int flag = 0;
		for (int i = 1; i <= 20; i++) {
			if (question[i] == n) {
				flag = 1;
				break;
			}
		}
		return flag;
	}

	private void SetQues() {

		// Clearing the check makes getCheckedRadioButtonId return -1 until the user picks an
		// option for this question.
		radiogroup.clearCheck();
		// Columns are read as 0 question text, 1 to 4 options, 5 correct answer text; if no row is
		// found, the fields keep the previous question's values.
		C = handler.getQuestion(question[i]);
		if (C.moveToFirst()) {
			que = C.getString(0).trim().toString();
			op1 = C.getString(1).trim().toString();
			op2 = C.getString(2).trim().toString();
			op3 = C.getString(3).trim().toString();
			op4 = C.getString(4).trim().toString();
			ans = C.getString(5).trim().toString();
		}
		C.close();

		ques.setTypeface(tf);
		radiooption1.setTypeface(tf);
		radiooption2.setTypeface(tf);
		radiooption3.setTypeface(tf);
		radiooption4.setTypeface(tf);
		quesno.setText("Question: " + i + "/20");
		ques.setText(que);
		radiooption1.setText(op1);
		radiooption2.setText(op2);
		radiooption3.setText(op3);
		radiooption4.setText(op4);
		ques.startAnimation(animFadeIn);
		radiooption1.startAnimation(animFadeIn);
		radiooption2.startAnimation(animFadeIn);
		radiooption3.startAnimation(animFadeIn);
		radiooption4.startAnimation(animFadeIn);

		// Both listeners are re-registered on every SetQues call, and each registration replaces
		// the previous one, so each button has a single handler.
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				selected = radiogroup.getCheckedRadioButtonId();
				if (selected == -1) {
					Toast.makeText(ModelTestExtra.this, "Select an answer",
							Toast.LENGTH_SHORT).show();
				} else {
					RadioButton radioans = (RadioButton) findViewById(selected);
					select = radioans.getText().toString();
					// Correctness compares the chosen option's trimmed label with the stored
					// answer text, not its position, so the answer column must hold the exact
					// option string.
					if (select.trim().equals(ans))
						right++;
					else
						wrong++;
					i++;

					if (i > 20) {
						if (waitTimer != null) {
							waitTimer.cancel(); // cancel the timer
							waitTimer = null; // prepare for next use
						}
						Intent intent = new Intent(ModelTestExtra.this,
								Result.class);
						intent.putExtra("varright", right);
						intent.putExtra("varwrong", wrong);
						intent.putExtra("question", question);
						startActivity(intent);
						finish();
					} else {
						ques.startAnimation(animFadeOut);
						radiooption1.startAnimation(animFadeOut);
						radiooption2.startAnimation(animFadeOut);
						radiooption3.startAnimation(animFadeOut);
						radiooption4.startAnimation(animFadeOut);
						SetQues();

					}

				}
			}
		});

		skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Skipping adds to neither tally, so right plus wrong can be less than 20.
				i++;

				if (i > 20) {
					if (waitTimer != null) {
						waitTimer.cancel(); // cancel the timer
						waitTimer = null; // prepare for next use
					}

					Intent intent = new Intent(ModelTestExtra.this,
							Result.class);
					intent.putExtra("varright", right);
					intent.putExtra("varwrong", wrong);
					intent.putExtra("question", question);
					startActivity(intent);
					finish();
				} else {
					ques.startAnimation(animFadeOut);
					radiooption1.startAnimation(animFadeOut);
					radiooption2.startAnimation(animFadeOut);
					radiooption3.startAnimation(animFadeOut);
					radiooption4.startAnimation(animFadeOut);
					SetQues();
				}
			}
		});

	}

	private void Timer() {
		// Runs for 601000 ms, ten minutes and one second. The 1 ms interval makes onTick fire as
		// often as the main thread allows.
		waitTimer = new CountDownTimer(
				601000L, 1) {

			public void onTick(long millisUntilFinished) {
				// Shows minutes within the hour and seconds within the minute; for example, 125000
				// ms gives 2 minutes and 125 - 120 = 5 seconds, shown as "02:05".
				timer.setText("" + String.format(FORMAT, TimeUnit.MILLISECONDS
						.toMinutes(millisUntilFinished)
						- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
								.toHours(millisUntilFinished)),
						TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
								- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
										.toMinutes(millisUntilFinished))));
			}

			public void onFinish() {
				// Not cancelable, so once time runs out the only way forward is the Result screen.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ModelTestExtra.this).setTitle("Your Time is Finished")
						.setCancelable(false).setPositiveButton(
								"Display Result",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										Intent intent = new Intent(
												ModelTestExtra.this,
												Result.class);
										intent.putExtra("varright", right);
										intent.putExtra("varwrong", wrong);
										intent.putExtra("question", question);
										startActivity(intent);
										finish();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		// The timer would otherwise tick on and show its dialog on this closed screen.
		if (waitTimer != null) {
			waitTimer.cancel();
			waitTimer = null;
		}
		// Closes the handler opened in DataBase.
		handler.close();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean flag;
		// Returning true consumes the back press, so the activity does not finish unless the user
		// confirms in the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialogOnBackPress();
			flag = true;
		} else
			flag = super.onKeyDown(keyCode, event);
		return flag;
	}

	protected void dialogOnBackPress() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder
				.setMessage("Are you sure you want to quit the test?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// Cancelled before leaving so the timer cannot reach onFinish
								// after this screen is gone.
								if (waitTimer != null) {
									waitTimer.cancel(); // cancel the timer
									waitTimer = null; // prepare for next use
								}
								finish();
								Intent intent = new Intent(
										ModelTestExtra.this, ModelTestList.class);
								startActivity(intent);
							}
						}).setNegativeButton("No", null)
				.show();

	}

	
}
