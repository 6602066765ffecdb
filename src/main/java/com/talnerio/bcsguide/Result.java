/*
 * Shows the score of a 20-question test from the right and wrong counts passed in the intent, and
 * offers either a new test or the answer sheet. Initialize must run before ShowResult, because
 * ShowResult writes into the views Initialize finds. ShowResult also replaces the question array
 * that the answer sheet button forwards to CorrectAns. Both buttons and the back key start the
 * next screen and finish this one.
 */
package com.talnerio.bcsguide;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

public class Result extends CustomActivity {
	TextView score, totalques, correctans, correctmark, wrongans, wrongmark;
	Button answersheet, testagain;
	/**
	 * Held as doubles so the marks can show fractions, such as half a mark per wrong answer.
	 */
	double right, wrong, result;
	/**
	 * The question count is fixed here rather than read from the intent.
	 */
	int totalque = 20;
	int[] question = new int[totalque];
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_help:
			// Launch the help activity
			Intent intent = new Intent(this, Help.class);
			startActivity(intent);
			break;
		case R.id.action_share:
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			String shareBody = "https://play.google.com/store/apps/details?id=com.talnerio.bcsguide";
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Try BCS Guide!");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share via"));
			break;
		case R.id.action_about:
			Intent i = new Intent(this, About.class);
			startActivity(i);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_more);
		Initialize();
		ShowResult();
		
		testagain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Result.this, ModelTestList.class);
				startActivity(intent);
				finish();
			}
		});
		
		answersheet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Result.this, CorrectAns.class);
				intent.putExtra("question", question);
				startActivity(intent);
				finish();
			}
		});
	}

	private void ShowResult() {
		Intent i = getIntent();
		right = i.getIntExtra("varright", 0);
		wrong = i.getIntExtra("varwrong", 0);
		// Replaces the array created with the field with the one carried by the intent.
		question = i.getIntArrayExtra("question");
		
		// All four branches give the same value as the last formula: each right answer is worth
		// 100/20 = 5 and each wrong one costs 100/40.0 = 2.5. For example, 12 right and 4 wrong
		// give 60 - 10 = 50.
		if(right==0&&wrong==0){
			result = 0;
		}
		else if(right==0){
			result = -wrong*(100.0/(totalque*2));
		}
		else if(wrong==0){
			result = right*(100/totalque);
		}
		else{
			result = right*(100/totalque) - wrong*(100.0/(totalque*2));
		}
		
		// The cast truncates: 12 right and 5 wrong give 60 - 12.5 = 47.5, shown as 47%.
		score.setText(String.valueOf((int)result)+"%");
		totalques.setText("Total question: "+totalque);
		correctans.setText(String.valueOf((int)right));
		// One mark per right answer, so 12 right shows 12.0.
		correctmark.setText(Double.toString(right));
		wrongans.setText(String.valueOf((int)wrong));
		// Half a mark per wrong answer, so 5 wrong shows 2.5.
		wrongmark.setText(Double.toString(wrong/2.0));
	}

	private void Initialize() {
		score = (TextView)findViewById(R.id.score);
		totalques = (TextView)findViewById(R.id.totalques);
		correctans = (TextView)findViewById(R.id.correctans);
		correctmark = (TextView)findViewById(R.id.correctmark);
		wrongans = (TextView)findViewById(R.id.wrongans);
		wrongmark = (TextView)findViewById(R.id.wrongmark);
		answersheet = (Button)findViewById(R.id.answersheet);
		testagain = (Button)findViewById(R.id.testagain);
	}
	
	/**
	 * Opens MainActivity and closes the result screen.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
}
