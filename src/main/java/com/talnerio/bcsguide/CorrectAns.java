package com.talnerio.bcsguide;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Answer sheet of a model test: the 20 questions taken, with their options and answers.
 */
public class CorrectAns extends CustomActivity {

	/**
	 * Opened and closed within onCreate only.
	 */
	DataHandler handler;
	ListView list;

	AdView adView;
	AdRequest bannerRequest;

	/**
	 * Row k shows the question whose id is in slot k + 1 of the "question" extra.
	 */
	String[] ques = new String[20];
	String[] op1 = new String[20];
	String[] op2 = new String[20];
	String[] op3 = new String[20];
	String[] op4 = new String[20];
	String[] ans = new String[20];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quesans_list);

		// The array must have at least 21 entries: slots 1 to 20 are read and slot 0 never is. A
		// missing extra gives null, which fails at the first lookup.
		int[] question = getIntent().getIntArrayExtra("question");
		handler = new DataHandler(getBaseContext());
		handler.open();
		// For question = {x, 12, 40, ...}, row 0 shows id 12 and row 1 shows id 40.
		for (int i = 1; i <= 20; i++) {
			Cursor cursor = handler.getQuestion(question[i]);
			// An id with no row leaves that row's six slots null. getQuestion's columns start at
			// question, hence index 0 here rather than 1.
			if (cursor.moveToFirst()) {
				ques[i - 1] = cursor.getString(0).trim();
				op1[i - 1] = cursor.getString(1).trim();
				op2[i - 1] = cursor.getString(2).trim();
				op3[i - 1] = cursor.getString(3).trim();
				op4[i - 1] = cursor.getString(4).trim();
				ans[i - 1] = cursor.getString(5).trim();
			}
			// Each cursor is closed within its own iteration, while the database stays open for
			// all 20 lookups.
			cursor.close();
		}
		handler.close();

		ModelTestStyle adapter = new ModelTestStyle(CorrectAns.this, ques, op1, op2, op3, op4, ans, "font/DroidSansFallback.ttf");
		list = (ListView) findViewById(R.id.list1);
		View v = getLayoutInflater().inflate(R.layout.mainmenu_footer2, null);
		list.addFooterView(v);
		list.setAdapter(adapter);

		adView = (AdView) findViewById(R.id.adView);
		bannerRequest = new AdRequest.Builder().build();
		adView.loadAd(bannerRequest);
	}

	/**
	 * Back goes to MainActivity, as it does from Result.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
}
