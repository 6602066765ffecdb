/*
 * Shows every row whose category contains "Exam Set N", where N is the "modeltest" extra. It reads
 * them through one category query into six arrays sized to the result, then closes the database
 * before building the list.
 */
package com.talnerio.bcsguide;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Answer sheet of a downloaded model test: every question of the set, with its options and answer.
 */
public class CorrectAnsMore extends CustomActivity {

	DataHandler handler;
	ListView list;
	/**
	 * i is the next free array slot; rakib holds the set number taken from the intent.
	 */
	int i = 0, rakib;

	AdView adView;
	AdRequest bannerRequest;

	String[] ques, op1, op2, op3, op4, ans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quesans_list);

		// A missing extra gives 0, so the pattern becomes "%Exam Set 0%".
		rakib = getIntent().getIntExtra("modeltest", 0);
		handler = new DataHandler(getBaseContext());
		handler.open();
		// The same rows ModelTestMore asked, in id order.
		Cursor cursor = handler.getQuestionByCategory("%Exam Set " + rakib + "%");
		// Sizing to the row count fills every slot; no matching rows give zero-length arrays and a
		// list holding only the footer.
		ques = new String[cursor.getCount()];
		op1 = new String[cursor.getCount()];
		op2 = new String[cursor.getCount()];
		op3 = new String[cursor.getCount()];
		op4 = new String[cursor.getCount()];
		ans = new String[cursor.getCount()];
		if (cursor.moveToFirst()) {
			do {
				// Column 0 is the id and column 7 the category, so the six values come from
				// columns 1 to 6.
				ques[i] = cursor.getString(1).trim();
				op1[i] = cursor.getString(2).trim();
				op2[i] = cursor.getString(3).trim();
				op3[i] = cursor.getString(4).trim();
				op4[i] = cursor.getString(5).trim();
				ans[i] = cursor.getString(6).trim();
				i++;
			} while (cursor.moveToNext());
		}
		cursor.close();
		handler.close();

		ModelTestStyle adapter = new ModelTestStyle(CorrectAnsMore.this, ques, op1, op2, op3, op4, ans, "font/DroidSansFallback.ttf");
		list = (ListView) findViewById(R.id.list1);
		View v = getLayoutInflater().inflate(R.layout.mainmenu_footer2, null);
		list.addFooterView(v);
		list.setAdapter(adapter);

		adView = (AdView) findViewById(R.id.adView);
		bannerRequest = new AdRequest.Builder().build();
		adView.loadAd(bannerRequest);
	}

	/**
	 * Back goes to MainActivity, as it does from ResultMore.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
}
