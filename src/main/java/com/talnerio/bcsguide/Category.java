/*
 * One activity class serves two screens, and onCreate picks between them by whether the launching
 * intent carries a "category" extra. Without the extra, it shows the eight fixed names, each with
 * the same icon; a tap starts a new instance carrying the tapped name. With the extra, it reads
 * every matching row into six arrays sized to the cursor and shows them with ModelTestStyle. Both
 * layouts must contain the adView view, because the banner is loaded after either branch.
 */
package com.talnerio.bcsguide;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;

/**
 * Lists the question bank's categories. A tap opens this screen again with the "category" extra,
 * which lists that category's questions with their options and answers.
 */
public class Category extends CustomActivity {

	/**
	 * The categories of the bank's seed, as its category column writes them.
	 */
	String[] web = { "Bangla Literature", "English Language", "Bangladesh Affairs",
			"International Affairs", "Geography", "General Science", "Computer and ICT",
			"Mathematics" };
	/**
	 * One icon slot per category name; the slots are filled only when the names are shown.
	 */
	Integer[] imageId = new Integer[web.length];

	DataHandler handler;
	ListView list;
	String category;
	int i = 0;

	AdView adView;
	AdRequest bannerRequest;

	String[] ques, op1, op2, op3, op4, ans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getStringExtra gives null when the extra is absent, which selects the list of names.
		category = getIntent().getStringExtra("category");
		if (category == null) {
			ShowCategories();
		} else {
			ShowQuestions();
		}

		adView = (AdView) findViewById(R.id.adView);
		bannerRequest = new AdRequest.Builder().build();
		adView.loadAd(bannerRequest);
	}

	private void ShowCategories() {
		setContentView(R.layout.bcsques_list);
		// Arrays.fill writes the same boxed resource id into all eight slots.
		Arrays.fill(imageId, R.drawable.ic_action_next_item);
		QuesAnsListStyle adapter = new QuesAnsListStyle(Category.this, web, imageId, "font/DroidSansFallback.ttf");
		list = (ListView) findViewById(R.id.list);
		View v = getLayoutInflater().inflate(R.layout.mainmenu_footer2, null);
		list.addFooterView(v);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Category.this, Category.class);
				// The list has no header view, so positions 0 to 7 index web directly.
				intent.putExtra("category", web[position]);
				startActivity(intent);
			}
		});
	}

	private void ShowQuestions() {
		setContentView(R.layout.quesans_list);
		handler = new DataHandler(getBaseContext());
		handler.open();
		// The name is used as a LIKE pattern with no wildcards, so it matches a category equal to
		// it, ignoring ASCII case.
		Cursor cursor = handler.getQuestionByCategory(category);
		// Sizing every array to the row count means each slot gets filled, and zero rows give
		// empty arrays.
		ques = new String[cursor.getCount()];
		op1 = new String[cursor.getCount()];
		op2 = new String[cursor.getCount()];
		op3 = new String[cursor.getCount()];
		op4 = new String[cursor.getCount()];
		ans = new String[cursor.getCount()];
		if (cursor.moveToFirst()) {
			do {
				// Column 0 is the id and column 7 the category; neither is read here.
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
		// The cursor and the database are closed only after the arrays hold copies of every value.
		handler.close();

		ModelTestStyle adapter = new ModelTestStyle(Category.this, ques, op1, op2, op3, op4, ans, "font/DroidSansFallback.ttf");
		list = (ListView) findViewById(R.id.list1);
		View v = getLayoutInflater().inflate(R.layout.mainmenu_footer2, null);
		list.addFooterView(v);
		list.setAdapter(adapter);
	}

	/**
	 * From the categories, back goes to MainActivity, which closed itself when it opened this
	 * screen; from a category's questions it goes back to the categories.
	 */
	@Override
	public void onBackPressed() {
		if (category == null) {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}
}
