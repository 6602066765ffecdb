/*
 * Shows a fixed block of stored multiple-choice questions in a list with a banner ad. onCreate
 * reads ids 2801 to 2880 from DataHandler into six parallel arrays, indexed by the field i, then
 * closes the cursor and the handler. It then gives the arrays and a font path to a ModelTestStyle
 * adapter. The action bar menu opens the help, share or about screens.
 */
package com.talnerio.bcsguide;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Bcs_28th extends CustomActivity{
	
	SQLiteDatabase db;//creating a database variable
	DataHandler handler;//creating a database variable
	ListView list;
	/**
	 * Next free array slot; after loading, it equals the number of rows read.
	 */
	int i = 0;
	
	// Ad Fields
	AdView adView;//creating adView type variable
	AdRequest bannerRequest;//creating adRequest type variable
	// End of Ad Fields
		
	String[] ques = new String[80];
	/**
	 * Slot n of each array holds question n, its four options and its answer. The 80 slots match
	 * ids 2801 to 2880 counted inclusively, and slots without a row stay null.
	 */
	String[] op1 = new String[80];
	String[] op2 = new String[80];
	String[] op3 = new String[80];
	String[] op4 = new String[80];
	String[] ans = new String[80];

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean returnVal = true;  
		switch (item.getItemId()) {

		case R.id.action_help:
			Intent intent = new Intent(this, Help.class); 
			startActivity(intent);
			break;
		case R.id.action_share:
			// Sharing uses the system chooser, with a plain-text subject and body.
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");  
			String shareBody = "https://play.google.com/store/apps/details?id=com.talnerio.bcsguide";
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Try BCS Guide!");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share via"));
			break;
		case R.id.action_about:
			Intent i = new Intent(this, About.class); 
			startActivity(i);
			break;

		default:
			// Items not handled here return the superclass result; the handled ones return true.
			returnVal = super.onOptionsItemSelected(item);
		}
		return returnVal;
	}
		
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quesans_list);
		
		handler = new DataHandler(getBaseContext());//to obtain data from database
		handler.open();
		Cursor cursor = handler.getQuestionById(2801, 2880);
		if (cursor.moveToFirst()) {
			do {
				// Columns 1 to 6 are trimmed, so each must be non-null; an 81st row would index
				// past the arrays.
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
		
		ModelTestStyle adapter = new ModelTestStyle(Bcs_28th.this, ques, op1, op2,op3,op4, ans, "font/DroidSansFallback.ttf");
		list = (ListView) findViewById(R.id.list1);
		View v = getLayoutInflater().inflate(R.layout.mainmenu_footer2, null);
		// The footer goes in before setAdapter, which older platform versions require.
		list.addFooterView(v);
		list.setAdapter(adapter);
		
		// Ad Code
		adView = (AdView) findViewById(R.id.adView);
		bannerRequest = new AdRequest.Builder().build();
		adView.loadAd(bannerRequest);
		
		// End of Ad Code

	}

}
