/*
 * Shows a list of ten past exam question sets and opens the matching screen when one is tapped.
 * The rows come from the parallel web and imageId arrays through QuesAnsListStyle, with a footer
 * view appended after them. The options menu offers help, a text share of the store listing and an
 * about screen, and the back key returns to MainActivity.
 */
package com.talnerio.bcsguide;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class QuesAnsList extends CustomActivity {
	
	/**
	 * Row titles in list order; their positions are the cases in the click switch, so reordering
	 * here means changing the switch to match.
	 */
	String[] web = {
            "34th BCS Questions",
            "33th BCS Questions",
            "32th BCS Questions",
            "31th BCS Questions",
            "30th BCS Questions",
            "29th BCS Questions",
            "28th BCS Questions",
            "27th BCS Questions",
            "26th BCS Questions",
            "25th BCS Questions"
    } ;
    /**
     * One icon per title, kept the same length as web so each row has one.
     */
    Integer[] imageId = {
            R.drawable.ic_action_next_item,
            R.drawable.ic_action_next_item,
            R.drawable.ic_action_next_item,
            R.drawable.ic_action_next_item,
            R.drawable.ic_action_next_item,
            R.drawable.ic_action_next_item,
            R.drawable.ic_action_next_item,
            R.drawable.ic_action_next_item,
            R.drawable.ic_action_next_item,
            R.drawable.ic_action_next_item,
            
    };
    
    AdView adView;
    AdRequest bannerRequest;
    
    ListView list;
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the main menu resource; the item ids handled are the ones switched on below.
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
			// Sends a plain-text subject and body through the system chooser, which lets the user
			// pick the app that shares it.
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
		// Items not handled here go to the superclass, which decides the return value; handled
		// items return true.
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bcsques_list);
        
        // The font is passed to the adapter as a path inside the app's assets.
        QuesAnsListStyle adapter = new QuesAnsListStyle(QuesAnsList.this, web, imageId, "font/DroidSansFallback.ttf");
        list=(ListView)findViewById(R.id.list);
        View v = getLayoutInflater().inflate(R.layout.mainmenu_footer2, null);
        
        // Added before setAdapter, since older ListView versions accept a footer only before an
        // adapter is set. The footer takes position 10, which falls to the default case and opens
        // nothing.
        list.addFooterView(v);
        list.setAdapter(adapter);
        
        adView = (AdView) findViewById(R.id.adView);
        bannerRequest = new AdRequest.Builder().build();
        adView.loadAd(bannerRequest);
        
        list.setOnItemClickListener(new OnItemClickListener() {
 
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
                
                // Position n is the nth title in web, counted from 0, so each case opens the set
                // named by that row.
                switch(position){
	                case 0 : {
	                	Intent intent = new Intent(QuesAnsList.this, Bcs_34th.class);
	                	startActivity(intent);
	                	break;
	                }
	                case 1 : {
	                	Intent intent = new Intent(QuesAnsList.this, Bcs_33th.class);
	                	startActivity(intent);
	                	break;
	                }
	                case 2 : {
	                	Intent intent = new Intent(QuesAnsList.this, Bcs_32th.class);
	                	startActivity(intent);
	                	break;
	                }
	                case 3 : {
	                	Intent intent = new Intent(QuesAnsList.this, Bcs_31th.class);
	                	startActivity(intent);
	                	break;
	                }
	                case 4 : {
	                	Intent intent = new Intent(QuesAnsList.this, Bcs_30th.class);
	                	startActivity(intent);
	                	break;
	                }
	                case 5 : {
	                	Intent intent = new Intent(QuesAnsList.this, Bcs_29th.class);
	                	startActivity(intent);
	                	break;
	                }
	                case 6 : {
	                	Intent intent = new Intent(QuesAnsList.this, Bcs_28th.class);
	                	startActivity(intent);
	                	break;
	                }
	                case 7 : {
	                	Intent intent = new Intent(QuesAnsList.this, Bcs_27th.class);
	                	startActivity(intent);
	                	break;
	                }
	                case 8 : {
	                	Intent intent = new Intent(QuesAnsList.this, Bcs_26th.class);
	                	startActivity(intent);
	                	break;
	                }
	                case 9 : {
	                	Intent intent = new Intent(QuesAnsList.this, Bcs_25th.class);
	                	startActivity(intent);
	                	break;
	                }
	                default : {
	                	break;
	                }
                }
            }
        });
    }
    
    /**
     * Opens MainActivity and closes this list instead of just returning to the previous screen.
     */
    @Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
    
}
