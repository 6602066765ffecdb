package com.talnerio.bcsguide;

import android.os.Bundle;
import android.widget.TextView;

/**
 * About page, opened from the options menu.
 */
public class About extends CustomActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page);
		((TextView) findViewById(R.id.page_text)).setText(R.string.about_text);
	}
}
