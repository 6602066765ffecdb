/*
 * Shows the main menu as a five-row list with icons, a footer holding a disclaimer button, and a
 * banner ad. Each row tap opens its own screen and logs an analytics event. The web titles and
 * imageId icons are parallel arrays, so index n of each pairs with case n of the item-click
 * switch. The options menu opens help, about or a share chooser, and the back key must be pressed
 * twice within two seconds to leave.
 */
package com.talnerio.bcsguide;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends CustomActivity {

	ListView list;

	AdView adView;

	AdRequest bannerRequest;

	Button disclamer;

	/**
	 * Set by the first back press and cleared 2000 ms later by a posted Runnable; only a second
	 * press while it is true exits.
	 */
	boolean doubleBackToExitPressedOnce = false;
	
	/**
	 * Row titles in list order; their positions must match imageId and the cases in the item-click
	 * switch.
	 */
	String[] web = { "Model Tests", "Last 10 year questions",
			"Categorized questions", "Syllabus", "Guideline" };

	/**
	 * Icons for the rows above, same length and order as web.
	 */
	Integer[] imageId = { R.drawable.test_icon, R.drawable.letter_icon,
			R.drawable.catagory_icon, R.drawable.form_icon,
			R.drawable.guideline_icon };
	private EasyTracker easytracker = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_menu);
		// Kept in a field because the list click listener sends its events later through it.
		easytracker = EasyTracker.getInstance(this);

		click();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// True for the three handled items; any other id takes the superclass result.
		boolean returnVal = true;

		switch (item.getItemId()) {
		case R.id.action_help:
			Intent intent = new Intent(MainActivity.this, Help.class);
			startActivity(intent);
			break;

		case R.id.action_share:
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			String shareBody = "https://play.google.com/store/apps/details?id=com.talnerio.bcsguide";
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Try BCS Guide!");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			// The chooser lets the user pick any installed app that accepts a plain-text send.
			startActivity(Intent.createChooser(sharingIntent, "Share via"));
			break;

		case R.id.action_about:
			Intent i = new Intent(MainActivity.this, About.class);
			startActivity(i);
			break;

		default:
			returnVal = super.onOptionsItemSelected(item);
			break;
		}
		return returnVal;
	}

	private void click() {
		MainActivityListStyle adapter = new MainActivityListStyle(
				MainActivity.this, web, imageId, "font/Amaranth-Bold.ttf");

		list = (ListView) findViewById(R.id.list);

		// The footer is inflated with no parent, so its button is found through v rather than
		// through the activity's findViewById.
		View v = getLayoutInflater().inflate(R.layout.mainmenu_footer, null);

		// The footer is added before setAdapter, which ListView before Android 4.4 requires.
		list.addFooterView(v);

		list.setAdapter(adapter);
		adView = (AdView) findViewById(R.id.adView);

		bannerRequest = new AdRequest.Builder().build();

		adView.loadAd(bannerRequest);

		disclamer = (Button) v.findViewById(R.id.disclamer);

		disclamer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Dialog dialog = new Dialog(MainActivity.this);
				View view = getLayoutInflater().inflate(R.layout.disclamer,
						null);
				// The no-title feature must be requested before the dialog's setContentView.
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(view);
				dialog.show();

			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Position 5 is the footer and has no case, so a tap on it outside the button does
				// nothing. Each listed case closes this menu before opening its screen, and sends
				// an event whose category, action and label all carry the row title.
				switch (position) {
				case 0:
					finish();
					Intent intent1 = new Intent(MainActivity.this,
							ModelTestList.class);
					easytracker.send(MapBuilder.createEvent("Model tests",
							"Model tests", "Model tests", null).build());
					startActivity(intent1);
					break;
				case 1:
					finish();
					Intent intent2 = new Intent(MainActivity.this,
							QuesAnsList.class);
					easytracker.send(MapBuilder.createEvent(
							"Last 10 year questions",
							"Last 10 year questions",
							"Last 10 year questions", null).build());
					startActivity(intent2);
					break;
				case 2:
					finish();
					Intent intent3 = new Intent(MainActivity.this,
							Category.class);
					easytracker.send(MapBuilder.createEvent(
							"Categorized questions", "Categorized questions",
							"Categorized questions", null).build());
					startActivity(intent3);
					break;
				case 3:
					finish();
					Intent intent4 = new Intent(MainActivity.this,
							Syllabus.class);
					easytracker.send(MapBuilder.createEvent("Syllabus",
							"Syllabus", "Syllabus", null).build());
					startActivity(intent4);
					break;
				case 4:
					finish();
					Intent intent5 = new Intent(MainActivity.this,
							Guideline.class);
					easytracker.send(MapBuilder.createEvent("Guideline",
							"Guideline", "Guideline", null).build());
					startActivity(intent5);
					break;
				}
			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();
		// activityStart here and activityStop in onStop pair up so the tracker sees the span this
		// screen is visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onBackPressed() {
		if (doubleBackToExitPressedOnce) {
			super.onBackPressed();
			return;
		}

		this.doubleBackToExitPressedOnce = true;
		Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();

		// Example: a press at t=0 arms the flag; a second press before t=2000 ms exits, while one
		// after it only shows the toast again.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				doubleBackToExitPressedOnce = false;
			}
		}, 2000);
	}
}
