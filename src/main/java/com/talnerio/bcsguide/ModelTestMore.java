/*
 * Runs one timed multiple-choice test with its questions in random order. onCreate loads every
 * question of the chosen set from the database into parallel arrays and builds a random order in
 * num. It then starts a countdown of 30 seconds per question and shows the first question. The
 * Next and Skip handlers advance the 1-based position j and count right and wrong answers.
 * Answering or skipping the last question, or letting the timer run out, opens ResultMore with the
 * question count, both counters and the set number; confirming the back key returns to
 * ModelTestList instead.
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
import android.view.View.OnClickListener;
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

public class ModelTestMore extends CustomActivity{
	/**
	 * Parallel arrays filled row by row in DataBase; index k in each holds the same question's
	 * text, its four options and its answer.
	 */
	String[] que, op1, op2, op3, op4, ans;
	/**
	 * num[1..totalques] holds a random ordering of the array indexes 0..totalques-1; num[0] is
	 * never used, so question number j shows the entry at index num[j].
	 */
	int[] num;
	/**
	 * i counts rows while the cursor is read; j is the 1-based number of the question on screen,
	 * and going past totalques is what ends the test.
	 */
	int i = 0, j = 1, selected=0, totalques, set;
	double result = 0;
	/**
	 * These count only answered questions; Skip changes neither.
	 */
	int right=0, wrong=0;
	/**
	 * The second field holds the set number taken from the "test" extra; it picks the database
	 * category and is passed on to the result screen.
	 */
	int ran, rakib;
	
	TextView timer, ques, quesno;
	RadioButton radiooption1, radiooption2, radiooption3, radiooption4;
	RadioGroup radiogroup;
	Button next, skip;
	
	DataHandler handler;
    SQLiteDatabase db;
    
    Typeface tf;
    
    /**
     * Two-digit minutes and seconds, so 65 seconds left shows as 01:05.
     */
    private static final String FORMAT = "%02d:%02d";
    
    CountDownTimer waitTimer;
    int seconds, minutes;
    
    private Animation animFadeIn;
    private Animation animFadeOut;
    
    AdView adView;
    AdRequest bannerRequest;
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            
            // Must run before setContentView, because window features can't be requested once
            // content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.model_test);
            
            // Keep screen on
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    		
    		// Set bangla font
    		tf = Typeface.createFromAsset(getAssets(), "font/DroidSansFallback.ttf");
    		
    		// Order matters: DataBase sets totalques and the arrays that Timer and SetQues read,
    		// and Initialize finds the views that Timer's ticks and SetQues write to.
    		DataBase();
    		Initialize();
    		Timer();
    		SetQues();
	}

	private void DataBase() {
        handler = new DataHandler(getBaseContext());
        handler.open();
        // Falls back to 0 when the intent has no "test" extra.
        rakib = getIntent().getIntExtra("test", 0);
        // The category string wraps the set number in % signs, so set 3 gives "%Exam Set 3%".
        Cursor C = handler.getQuestionByCategory("%Exam Set "+rakib+"%");
        totalques = C.getCount();
        que = new String[totalques];
        op1 = new String[totalques];
        op2 = new String[totalques];
        op3 = new String[totalques];
        op4 = new String[totalques];
        ans = new String[totalques];
        // One slot longer than the question count because positions in num start at 1.
        num = new int[totalques+1];
        
        if (C.moveToFirst()) {
            do {
            	// Columns 1 to 6 are read as question, four options and answer; trimming here lets
            	// the later comparison with the chosen option's trimmed text match.
            	que[i] = C.getString(1).trim();
            	op1[i] = C.getString(2).trim();
				op2[i] = C.getString(3).trim();
				op3[i] = C.getString(4).trim();
				op4[i] = C.getString(5).trim();
				ans[i] = C.getString(6).trim();
				
				i++;
	   		} while (C.moveToNext());
	   	}
        C.close();
        handler.close();
		
		// Marks each slot as empty with a value no index can take; left at the default 0, index 0
		// would look already placed, so it could never be drawn and the loop below would not end.
		for(int i=1; i<=totalques; i++)
			num[i] = -999;
		
		// Draws random indexes and keeps only unseen ones until every slot is filled; with 3
		// questions, draws 2, 2, 0, 1 give num = [unused, 2, 0, 1].
		int noOfQues=1, n;
		Random r = new Random();
		while(noOfQues<=totalques){
			n = r.nextInt(totalques);
			if(found(n)==0){
				num[noOfQues] = n;
				noOfQues++;
			}
		}
            
	}
	
	/**
	 * Linear search of the order built so far; returns 1 if x is already in num[1..totalques],
	 * otherwise 0.
	 */
	private int found(int x) {
		boolean y = false;
		for(int i=1; i<=totalques; i++){
			if(num[i]==x){
				y = true;
				break;
			}
		}
		if(y==true)
			return 1;
		else
			return 0;
	}
	
	private void Initialize() {
		radiogroup = (RadioGroup)findViewById(R.id.radioques);
		
		timer = (TextView)findViewById(R.id.timer);
		
		ques = (TextView)findViewById(R.id.testques);
		quesno = (TextView)findViewById(R.id.quesno);
		radiooption1 = (RadioButton) findViewById(R.id.radiooption1);
        radiooption2 = (RadioButton) findViewById(R.id.radiooption2);
        radiooption3 = (RadioButton) findViewById(R.id.radiooption3);
        radiooption4 = (RadioButton) findViewById(R.id.radiooption4);
        
        next = (Button)findViewById(R.id.next);
        skip = (Button)findViewById(R.id.skip);

        // Load the animations
        animFadeIn = AnimationUtils.loadAnimation(this, R.animator.fade_in);
        animFadeOut = AnimationUtils.loadAnimation(this, R.animator.fade_out);
        
        // Loads a banner ad into the layout's ad view with a default request.
        adView = (AdView) findViewById(R.id.adView);
        bannerRequest = new AdRequest.Builder().build();
        adView.loadAd(bannerRequest);
	}

	/**
	 * Shows the question at position j and sets the Next and Skip listeners again on each call;
	 * clearing the group first keeps the previous choice from carrying over.
	 */
	private void SetQues() {
		radiogroup.clearCheck();
		
		ques.setTypeface(tf);
        radiooption1.setTypeface(tf);
        radiooption2.setTypeface(tf);
        radiooption3.setTypeface(tf);
        radiooption4.setTypeface(tf);
		
		quesno.setText("Question: "+j+"/"+totalques);
		ques.setText(que[num[j]]);
		radiooption1.setText(op1[num[j]]);
		radiooption2.setText(op2[num[j]]);
		radiooption3.setText(op3[num[j]]);
		radiooption4.setText(op4[num[j]]);
		
		ques.startAnimation(animFadeIn); 
		radiooption1.startAnimation(animFadeIn);
		radiooption2.startAnimation(animFadeIn);
		radiooption3.startAnimation(animFadeIn);
		radiooption4.startAnimation(animFadeIn);
		
		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// getCheckedRadioButtonId gives -1 when nothing is chosen, so no answer is counted
				// and j doesn't move.
				selected = radiogroup.getCheckedRadioButtonId();
				if(selected==-1){
					Toast.makeText(ModelTestMore.this, "Select an answer", Toast.LENGTH_SHORT).show();
				}
				else{
					RadioButton radioans = (RadioButton)findViewById(selected);
					String select = radioans.getText().toString();
					
					// Compares the chosen option's text with the stored answer text, not its
					// position in the group.
					if(select.trim().equals(ans[num[j]])){
						right++;
					}
					else{
						wrong++;
					}
					j++;
					// Past the last question, the timer is cancelled first so its finish dialog
					// can't appear; then the counts go to the result screen and this activity
					// closes.
					if(j>totalques){
						// Clear timer
		    			if(waitTimer!=null){
		    				waitTimer.cancel();
		    				waitTimer = null;
		    			}
		    			
		    			// Go to next activity
		    			Intent intent = new Intent(ModelTestMore.this,ResultMore.class);
		    			intent.putExtra("totalques", totalques);
		    			intent.putExtra("varright", right);
		    			intent.putExtra("varwrong", wrong);
		    			intent.putExtra("modeltest", rakib);
		    			startActivity(intent);
		    			finish();
					}
					else{
						// Fades out the current question before SetQues loads the next position
						// into the same views.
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
		
		skip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Moves on without touching right or wrong; the end check mirrors the Next
				// handler.
				j++;
				if(j>totalques){
					// Clear timer
	    			if(waitTimer!=null){
	    				waitTimer.cancel();
	    				waitTimer = null;
	    			}
	    			
	    			// Go to next activity
	    			Intent intent = new Intent(ModelTestMore.this,ResultMore.class);
	    			intent.putExtra("totalques", totalques);
	    			intent.putExtra("varright", right);
	    			intent.putExtra("varwrong", wrong);
	    			intent.putExtra("modeltest", rakib);
	    			startActivity(intent);
	    			finish();
				}
				else{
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
	    // Allows 30 seconds per question plus one second: 20 questions give 601000 ms, first shown
	    // as 10:01. The 1 ms interval asks for ticks as often as the timer can deliver them.
	    waitTimer = new CountDownTimer(totalques*30*1000+1000, 1) {
			    @Override
			    public void onTick(long millisUntilFinished) {
			    	// Whole hours are removed from the minutes and whole minutes from the seconds,
			    	// so 4501000 ms (75 min 1 s) shows as 15:01.
			    	timer.setText(""+String.format(FORMAT,
		            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - 
		            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
		            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - 
		            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))); }
			    
			    @Override
			    public void onFinish() {
			    	// Not cancelable, so the only way out is the button, which sends the counts
			    	// reached so far to the result screen.
			    	AlertDialog.Builder builder = new AlertDialog.Builder(ModelTestMore.this)
					.setTitle("Your Time is Finished")
					.setCancelable(false)
					.setPositiveButton("Display Result",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									Intent intent = new Intent(ModelTestMore.this,ResultMore.class);
					    			intent.putExtra("totalques", totalques);
					    			intent.putExtra("varright", right);
					    			intent.putExtra("varwrong", wrong);
					    			intent.putExtra("modeltest", rakib);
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
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the test only closes through the confirmation
		// dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialogOnBackPress();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	protected void dialogOnBackPress() {
		new AlertDialog.Builder(this)
				.setMessage("Are you sure you want to quit the test?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							// Cancels the timer before leaving so it can't finish later and raise
							// its dialog; the test list is then opened.
							public void onClick(DialogInterface dialog, int id) {
								// Clear timer
				    			if(waitTimer!=null){
				    				waitTimer.cancel();
				    				waitTimer = null;
				    			}
				    			
				    			finish();
				    			Intent intent = new Intent(ModelTestMore.this,ModelTestList.class);
				    			startActivity(intent);
							}
						})
				.setNegativeButton("No",
						null).show();
	}

}
