/*
 * Runs a timed twenty-question multiple-choice test. It picks twenty distinct question ids and
 * loads each one's text, four options and answer through DataHandler. It counts right and wrong
 * answers as the user moves on. The id array, the position i and the tallies are shared by the
 * Next and Skip listeners, the countdown timer and the quit dialog. Whichever ends the test passes
 * the tallies and ids to Result. Each early exit cancels waitTimer first, and onDestroy cancels it
 * and closes the database.
 */
package com.talnerio.bcsguide;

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

public class ModelTest1 extends CustomActivity {

	/**
	 * Two-digit minutes and seconds, so 9 minutes 5 seconds shows as 09:05.
	 */
	private static final String FORMAT = "%02d:%02d";
	DataHandler handler;

	CountDownTimer waitTimer;
	Typeface tf;

	TextView ques, quesno, timer;
	RadioGroup radiogroup;

	RadioButton radiooption1, radiooption2, radiooption3, radiooption4;

	Button next, skip;
	AdView adView;

	AdRequest bannerRequest;
	int minutes, seconds;

	/**
	 * One-based position of the current question, running 1..20; a value past 20 means the test is
	 * over.
	 */
	int i = 1;

	int quesran;

	String que, op1, op2, op3, op4, ans;
	String select;

	/**
	 * Checked RadioButton id, or -1 when none is checked.
	 */
	int selected = 0;

	double result = 0;

	SQLiteDatabase db;

	Cursor C;

	int right = 0, wrong = 0, set, ran;

	/**
	 * Slots 1..20 hold the chosen ids; slot 0 is never used, hence length 21.
	 */
	int question[] = new int[21];
	int index = 0;
	private Animation animFadeIn;
	private Animation animFadeOut;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.model_test);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		tf = Typeface.createFromAsset(getAssets(), "font/DroidSansFallback.ttf");
		// The database is opened before SetQues reads from it, and the timer starts before the
		// first question is shown.
		DataBase();
		Initialize();
		Timer();
		// Clears slots 1..20 so found() sees no match while SelectQues fills them.
		for (int i = 1; i <= 20; i++) {
			question[i] = 0;
		}
		SelectQues();
		SetQues();
	}

	private void DataBase() {
		handler = new DataHandler(getBaseContext());
		handler.open();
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

	// Picks 20 distinct question ids from the range 3401..3420
	private void SelectQues() {
		// Points at the next slot to fill. A random id already present is drawn again, so the loop
		// ends only once all 20 slots are filled. Because the range holds exactly 20 ids, the
		// result is every id in shuffled order.
		int noOfQues = 1;
		Random r = new Random();
		while (noOfQues <= 20) {
			quesran = r.nextInt(20) + 3401;
			if (found(quesran) == 0) {
				question[noOfQues] = quesran;
				noOfQues++;
			}
		}
	}

	/**
	 * Returns 1 if quesran2 is already in slots 1..20, else 0.
	 */
	private int found(int quesran2) {
		int count = 0;
		for (int i = 1; i <= 20; i++) {
			if (question[i] == quesran2) {
				count = 1;
				break;
			}
		}
		return count;
	}

	private void SetQues() {
		radiogroup.clearCheck();
		// Cursor columns are question, four options, answer; if the cursor is empty, the previous
		// question's strings stay in the fields.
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
		// The listeners are set again on every call, and they read i, right and wrong from the
		// fields at click time.
		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				selected = radiogroup.getCheckedRadioButtonId();
				if (selected == -1) {
					Toast.makeText(ModelTest1.this,
							"Select an answer", Toast.LENGTH_SHORT).show();
				} else {
					RadioButton radioans = (RadioButton) findViewById(selected);
					select = radioans.getText().toString();
					// Matching is by text, and ans was trimmed on load. An option shown as "
					// Paris" therefore counts as right when ans is "Paris".
					if (select.trim().equals(ans)) {
						right++;
					} else {
						wrong++;
					}
					// Reaching 21 ends the test, and the timer is cancelled so its dialog cannot
					// appear after Result opens.
					i++;
					if (i > 20) {
						if (waitTimer != null) {
							waitTimer.cancel();
							waitTimer = null;
						}

						Intent intent = new Intent(ModelTest1.this,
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
			public void onClick(View arg0) {
				// Skip moves on without touching right or wrong, so a skipped question counts in
				// neither tally.
				i++;
				if (i > 20) {
					if (waitTimer != null) {
						waitTimer.cancel();
						waitTimer = null;
					}

					Intent intent = new Intent(ModelTest1.this, Result.class);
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
		// 601000 ms is ten minutes and one second, so the first value shown is about 10:00; ticks
		// are requested every 1 ms.
		waitTimer = new CountDownTimer(601000, 1) {
			public void onTick(long millisUntilFinished) {

				// Shows minutes within the hour and seconds within the minute. For 125000 ms,
				// toMinutes gives 2 minus 0 hours' worth and toSeconds gives 125 minus 120, shown
				// as 02:05.
				timer.setText(""
						+ String.format(
								FORMAT,
								TimeUnit.MILLISECONDS
										.toMinutes(millisUntilFinished)
										- TimeUnit.HOURS
												.toMinutes(TimeUnit.MILLISECONDS
														.toHours(millisUntilFinished)),
								TimeUnit.MILLISECONDS
										.toSeconds(millisUntilFinished)
										- TimeUnit.MINUTES
												.toSeconds(TimeUnit.MILLISECONDS
														.toMinutes(millisUntilFinished))));

			}

			public void onFinish() {
				// The dialog cannot be cancelled, so Display Result is the only way off it; it
				// sends the tallies reached so far.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ModelTest1.this)
						.setTitle("Your Time is Finished")
						.setCancelable(false)
						.setPositiveButton("Display Result",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										Intent intent = new Intent(
												ModelTest1.this, Result.class);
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
		// Closes the database opened in DataBase().
		handler.close();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed and replaced by a confirmation; returning true stops the default
		// finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialogOnBackPress();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void dialogOnBackPress() {

		new AlertDialog.Builder(ModelTest1.this)
				.setMessage("Are you sure you want to quit the test?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					// Yes cancels the timer, leaves the test without a result and returns to the
					// test list; No only dismisses the dialog.
					public void onClick(DialogInterface dialog, int id) {
						if (waitTimer != null) {
							waitTimer.cancel();
							waitTimer = null;
						}
						finish();
						Intent intent = new Intent(ModelTest1.this,
								ModelTestList.class);
						startActivity(intent);

					}
				}).setNegativeButton("No", null).show();
	}
}
