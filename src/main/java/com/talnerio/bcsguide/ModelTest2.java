/*
 * Runs a timed 20-question multiple-choice test. onCreate opens the DataHandler, binds the views,
 * starts a countdown, draws a random order of question IDs and shows the first one. SetQues loads
 * the row for question[i] and installs the Next and Skip handlers, which score the chosen option,
 * advance i and either show the next question or pass right, wrong and the ID array to Result. The
 * countdown ending, the twentieth Next or Skip, and the back-key dialog are the three ways out.
 * The fields i, right, wrong, question and waitTimer are the state all these paths share.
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

public class ModelTest2 extends CustomActivity {

    /**
     * Two zero-padded fields, minutes then seconds, e.g. "09:05".
     */
    private static final String FORMAT = "%02d:%02d";
    AdView adView;
    AdRequest bannerRequest;
    DataHandler handler;
    TextView ques, quesno, timer;
    RadioGroup radiogroup;
    RadioButton radiooption1, radiooption2, radiooption3, radiooption4;
    Button next, skip;
    String select, que, op1, op2, op3, op4, ans;
    int ran, set, minutes, seconds;
    Typeface tf;
    Cursor C;
    SQLiteDatabase db;
    private Animation animFadeIn, animFadeOut;
    CountDownTimer waitTimer;
    /**
     * i is the 1-based position of the question on screen, 1 to 20; it passes 20 only at the
     * moment the test ends. right and wrong count answered questions only.
     */
    int i = 1, selected = 0, quesran;
    double result = 0;
    int right = 0, wrong = 0;
    /**
     * Slots 1 to 20 hold the drawn question IDs; slot 0 is never written and stays 0.
     */
    int[] question = new int[20 + 1];
    int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.model_test);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //For Setting Font
        tf = Typeface.createFromAsset(getAssets(), "font/DroidSansFallback.ttf");

        // Order matters: the handler must be open and the views bound before SetQues queries a row
        // and writes into them, and the countdown writes into the timer view that Initialize
        // binds.
        DataBase();
        Initialize();
        Timer();
        // Clears slots 1 to 20 so found() matches only IDs drawn in this run; since IDs start at
        // 3101, a 0 slot never matches one.
        for (int i = 1; i <= 20; i++) {
            question[i] = 0;
        }
        SelectQues();
        SetQues();
    }

    // Method For Database Setup
    private void DataBase() {
        // The handler stays open for the life of the activity and is closed in onDestroy.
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
        //For Apply Animation
        animFadeIn = AnimationUtils.loadAnimation(this, R.animator.fade_in);
        animFadeOut = AnimationUtils.loadAnimation(this, R.animator.fade_out);
        //Admob
        adView = (AdView) findViewById(R.id.adView);
        bannerRequest = new AdRequest.Builder().build();
        adView.loadAd(bannerRequest);
    }

    //Method for Selecting Questions
    private void SelectQues() {
        // Draws from 3101 to 3120, exactly 20 IDs for 20 slots, so the loop ends with each ID in
        // that range used once, in random order; repeats are drawn again, and the last slots may
        // take many tries.
        int noOfQues = 1;
        Random r = new Random();
        while (noOfQues <= 20) {
            quesran = r.nextInt(20) + 3101;
            if (found(quesran) == 0) {
                question[noOfQues] = quesran;
                noOfQues++;
            }
        }
    }

    /**
     * Returns 1 if number is already in slots 1 to 20, else 0, by a linear scan that stops at the
     * first match.
     */
    private int found(int number) {
        boolean found = false;
        for (int i = 1; i <= 20; i++) {
            if (question[i] == number) {
                found = true;
                break;
            }
        }
        return found ? 1 : 0;
    }

    private void SetQues() {
        // Clears the previous question's choice so Next cannot score it against the new one.
        radiogroup.clearCheck();
        // Columns are read in this order below: question text, four options, then the correct
        // answer text.
        C = handler.getQuestion(question[i]);

        // Designing Questions, Options and answers
        if (C.moveToFirst()) {
            que = C.getString(0).trim().toString();
            op1 = C.getString(1).trim().toString();
            op2 = C.getString(2).trim().toString();
            op3 = C.getString(3).trim().toString();
            op4 = C.getString(4).trim().toString();
            ans = C.getString(5).trim().toString();
        }
        C.close();
        // Setting the Questions, Options and answers
        ques.setTypeface(tf);
        radiooption1.setTypeface(tf);
        radiooption2.setTypeface(tf);
        radiooption3.setTypeface(tf);
        radiooption4.setTypeface(tf);
        // Shows the position, e.g. "Question: 3/20", not the database ID.
        quesno.setText("Question: " + i + "/" + 20);
        ques.setText(que);
        radiooption1.setText(op1);
        radiooption2.setText(op2);
        radiooption3.setText(op3);
        radiooption4.setText(op4);
        // Applying animation
        ques.startAnimation(animFadeIn);
        radiooption1.startAnimation(animFadeIn);
        radiooption2.startAnimation(animFadeIn);
        radiooption3.startAnimation(animFadeIn);
        radiooption4.startAnimation(animFadeIn);

        // Both listeners are set again on every SetQues call, each replacing the last, and they
        // read the shared fields at click time.
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selected = radiogroup.getCheckedRadioButtonId();
                // RadioGroup gives -1 when nothing is checked; the question stays and nothing is
                // scored.
                if (selected == -1) {
                    Toast.makeText(ModelTest2.this, "Select an answer", Toast.LENGTH_SHORT).show();
                } else {
                    // Compare answer with the selected option
                    RadioButton radioans = (RadioButton) findViewById(selected);
                    select = radioans.getText().toString();

                    // Scoring is by text: the chosen button's label, trimmed, must equal the
                    // trimmed answer column exactly, case included.
                    if (select.trim().equals(ans)) {
                        right++;
                    } else {
                        wrong++;
                    }
                    i++;
                    // If question no : 20 is reached
                    if (i > 20) {
                        if (waitTimer != null) {
                            waitTimer.cancel();
                            waitTimer = null;
                        }
                        //Intent the The Results
                        Intent page = new Intent(ModelTest2.this, Result.class);
                        page.putExtra("varright", right);
                        page.putExtra("varwrong", wrong);
                        // Passes the whole 21-slot array, slot 0 included, so Result gets the same
                        // questions in the same order.
                        page.putExtra("question", question);
                        startActivity(page);
                        finish();
                    } else {
                        // Starts the fade-out on the old content; SetQues then replaces the text
                        // and starts the fade-in on the same views.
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
                // A skip moves on without touching right or wrong, so a skipped question counts in
                // neither and right + wrong can be below 20.
                i++;
                if (i > 20) {
                    if (waitTimer != null) {
                        waitTimer.cancel();
                        waitTimer = null;
                    }
                    Intent page = new Intent(ModelTest2.this, Result.class);
                    page.putExtra("varright", right);
                    page.putExtra("varwrong", wrong);
                    page.putExtra("question", question);
                    startActivity(page);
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

        // 601000 ms is 10 min 1 s, so the first tick shows "10:01"; the 1 ms interval asks for
        // ticks as often as the main thread can deliver them.
        waitTimer = new CountDownTimer(601000, 1) {

            public void onTick(long millisUntilFinished) {
                // Minutes are taken within the hour and seconds within the minute: for 125400 ms,
                // toMinutes gives 2 and toSeconds gives 125, 125 - 120 = 5, shown as "02:05".
                String counter = String.format(FORMAT,
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                timer.setText("" + counter);
            }

            // The dialog cannot be cancelled, so the only way on is Display Result, which sends
            // whatever right and wrong hold at that moment.
            public void onFinish() {
                AlertDialog.Builder alertDialogBuilder =
                        new AlertDialog.Builder(ModelTest2.this).setTitle("Your Time is Finished")
                                .setCancelable(false)
                                .setPositiveButton("Display Result", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        Intent page = new Intent(ModelTest2.this, Result.class);
                                        page.putExtra("varright", right);
                                        page.putExtra("varwrong", wrong);
                                        page.putExtra("question", question);
                                        startActivity(page);
                                        finish();
                                    }
                                });
                //Create Alert Dialog box
                AlertDialog alert = alertDialogBuilder.create();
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
        // Closes the handler opened in DataBase after the timer is stopped.
        handler.close();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the test asks before quitting instead of closing
        // at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogOnBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void dialogOnBackPress() {
        new AlertDialog.Builder(ModelTest2.this)
                .setMessage("Are you sure you want to quit the test?")
                .setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Yes stops the countdown, closes this screen and opens ModelTestList; No only
                // dismisses the dialog, and the test and timer go on.
                if (waitTimer != null) {
                    waitTimer.cancel();
                    waitTimer = null;
                }
                finish();
                Intent page = new Intent(ModelTest2.this, ModelTestList.class);
                startActivity(page);
            }
        }).setNegativeButton("No", null).show();
    }
}
