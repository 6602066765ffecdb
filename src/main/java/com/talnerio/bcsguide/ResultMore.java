/*
 * Shows the result screen for a finished model test. It reads the question and answer counts from
 * the launching intent, works out a percentage score where each wrong answer costs half a mark,
 * and fills the text views. Initialize must run before ShowResult because it binds the views that
 * ShowResult writes to. The buttons reopen the test list or the answer sheet, the menu opens
 * share, help and about, and back returns to MainActivity.
 */
package com.talnerio.bcsguide;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ResultMore extends CustomActivity{
	TextView score,totalques,correctans,correctmark,wrongans,wrongmark;
	Button answersheet,testagain;
	/**
	 * These are doubles so that 100/totalque divides in floating point, not as integers.
	 */
	double totalque,right,wrong,result;
	/**
	 * The model test id from the intent, passed on to the answer sheet.
	 */
	int rakib;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_more);
		Initialize();
		ShowResult();		
        testagain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ResultMore.this,ModelTestList.class);
				startActivity(intent);
				finish();
			}
		});

        answersheet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ResultMore.this,CorrectAnsMore.class);
				// Sends the same test id so the answer sheet shows this test.
				intent.putExtra("modeltest",rakib);
				startActivity(intent);
				finish();
			}
		});
	}
	
	private void ShowResult() {
		Intent i = getIntent();
		
		totalque = i.getIntExtra("totalques", 0);
		right = i.getIntExtra("varright",0);
		wrong = i.getIntExtra("varwrong",0);
		rakib = i.getIntExtra("modeltest",0);
		// Percentage score: each right answer earns one mark, each wrong answer costs half a mark
		if((right==0)&&(wrong==0)){
		     result = 0;             
		}else if(right==0){
				// A score with only wrong answers goes negative: with 10 questions and 4 wrong,
				// the result is -4*5 = -20.
				result = -wrong*(100/(totalque*2));
		 }else if(wrong==0){
		    // Rounds up: 3 right of 7 gives 42.857, which becomes 43.
		    result = Math.ceil(right*(100/totalque));
		 }else{
		    // Rounds down: 6 right and 2 wrong of 10 give 60-10 = 50.
		    result = Math.floor((right*(100/totalque))-(wrong*(100/(totalque*2))));
		 }
		
		// The int cast drops the fraction toward zero, so -7.14 shows as -7.
		score.setText(String.valueOf((int)result)+"%");
		totalques.setText("Total question: "+(int)totalque);
		correctans.setText(String.valueOf((int) right));
		correctmark.setText(Double.toString(right));
		wrongans.setText(String.valueOf((int) wrong));
		// Shows half a mark per wrong answer, so 3 wrong shows 1.5.
		wrongmark.setText(Double.toString(wrong/2));
	}

	private void Initialize(){
		
		score = (TextView)findViewById(R.id.score);
		totalques = (TextView)findViewById(R.id.totalques);
		correctans = (TextView)findViewById(R.id.correctans);
		correctmark = (TextView)findViewById(R.id.correctmark);
		wrongans = (TextView)findViewById(R.id.wrongans);
		wrongmark = (TextView)findViewById(R.id.wrongmark);

		answersheet = (Button)findViewById(R.id.answersheet);
		testagain = (Button)findViewById(R.id.testagain);
		}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnVal = true;
		switch(item.getItemId()){

		case R.id.action_share:
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			String shareBody = "https://play.google.com/store/apps/details?id=com.talnerio.bcsguide";
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Try BCS Guide!");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share via"));
			break;

		case R.id.action_help:
			Intent intent2 = new Intent(this,Help.class);
			startActivity(intent2);
			break;

		case R.id.action_about:
			Intent i = new Intent (this,About.class);
			startActivity(i);
			break;

		default:
			// Menu ids not handled above go to the superclass, which decides the return value.
			returnVal = super.onOptionsItemSelected(item);
			break;
		}
		return returnVal;
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this,MainActivity.class);
		startActivity(intent);
		finish();
	}

}
