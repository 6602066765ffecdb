/*
 * Shows the syllabus_text string in the shared page layout's text view. Back starts a fresh
 * MainActivity and then finishes, so the menu is rebuilt rather than resumed.
 */
package com.talnerio.bcsguide;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The exam's subjects and marks.
 */
public class Syllabus extends CustomActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page);
		((TextView) findViewById(R.id.page_text)).setText(R.string.syllabus_text);
	}

	/**
	 * Back goes to MainActivity, which closed itself when it opened this screen.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
}
