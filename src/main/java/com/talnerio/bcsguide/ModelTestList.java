/*
 * Shows a numbered list of model tests, opens the chosen test screen, and offers one more test
 * through a network check, an SMS purchase and a download. onCreate builds the rows from the count
 * saved in shared preferences. Tapping the last row sets apimodeltest and calls checkQues, which
 * fills the static url and TAG_SET and runs CheckData to see whether the server has that set. If
 * it does, subscribe asks for confirmation and SendSms sends the purchase message. When delivery
 * is reported, GetData stores the questions through DataHandler, saves the larger count and index,
 * and opens ModelTestMore. pDialog, set, url and apimodeltest are shared across these steps, so
 * they must run in this order.
 */
package com.talnerio.bcsguide;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.StandardExceptionParser;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.SecureRandom;

public class ModelTestList extends CustomActivity
{
	/**
	 * Row labels for the list adapter: one per test, plus a last "More Model Test" entry.
	 */
	String[] web; 
	/**
	 * Icon resources, paired by index with web.
	 */
	Integer[] imageId;
	/**
	 * Name of the private preferences file that holds firstTime, testno and dbindex.
	 */
	public static String filename = "MySharedFile";
	ListView list;
	/**
	 * Test count written to preferences on the first launch.
	 */
	int initialtestno = 10;
	/**
	 * Number of test rows shown, which is also the list position of the "More Model Test" row;
	 * GetData raises it after each download.
	 */
	int finaltestno = 10;
	int modeltestcount = 10;
	/**
	 * Row index passed to DataHandler.insertData, loaded from preferences and saved back to them.
	 */
	int dbindex = 1;
	SharedPreferences prefs;
	AdView adView;
	AdRequest bannerRequest;
	private EasyTracker easytracker = null;
	DataHandler handler;
	private ProgressDialog pDialog;
	/**
	 * Counts failed sends in SendSms; it is not read anywhere in this class.
	 */
	int smscheck = 0;
	/**
	 * Destination number and body of the purchase SMS sent by SendSms.
	 */
	String smsno = "2323";
	String smsbody = "bcs mt";
	/**
	 * Test number requested from the server; it is set from the clicked position and reused by
	 * checkQues, GetData and the ModelTestMore extra.
	 */
	int apimodeltest;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modeltest_list);
		
		easytracker = EasyTracker.getInstance(this);

		prefs = getSharedPreferences(filename, MODE_PRIVATE);

		// On the first launch the defaults are stored and the fields keep their initial values, 10
		// rows and dbindex 1. Later launches read the saved values, falling back to 11 and 1 if a
		// key is missing.
		if (!prefs.getBoolean("firstTime", false))
		{
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("firstTime", true);
			editor.putInt("testno", initialtestno);
			editor.putInt("dbindex", dbindex);
			// commit writes synchronously, so the values are already stored when the rows are
			// built below.
			editor.commit();
		}
		else
		{
			finaltestno =  prefs.getInt("testno", 11);
			dbindex = prefs.getInt("dbindex", 1);
		}

		// One extra slot holds the "More Model Test" row. With finaltestno 10 each array has 11
		// entries: rows 0 to 9 are tests 1 to 10 and row 10 is the "more" row.
		web = new String[finaltestno+1];
		imageId = new Integer[finaltestno+1];

		for(int i=0; i<finaltestno;i++)
		{
			web[i] = "Model Test " + (i+1);
			imageId[i] = R.drawable.ic_action_next_item;
		}
		web[finaltestno] = "More Model Test";
		imageId[finaltestno] = R.drawable.ic_action_next_item;

		ModelTestListStyle adapter = new ModelTestListStyle(ModelTestList.this, web, imageId, "font/DroidSansFallback.ttf");
		list=(ListView)findViewById(R.id.modeltest_list);

		View v = getLayoutInflater().inflate(R.layout.mainmenu_footer2, null);

		// The footer is added before setAdapter because older ListView versions reject footers
		// added after an adapter is set.
		list.addFooterView(v);
		list.setAdapter(adapter);

		adView = (AdView)this.findViewById(R.id.adView);
		bannerRequest = new AdRequest.Builder().build();
		adView.loadAd(bannerRequest);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				// The "more" row starts the purchase flow only when a Wi-Fi or mobile network is
				// connected. The test number is the position minus two, so with 10 rows a tap on
				// row 10 requests test 8.
				if(position == finaltestno)
				{
					if(haveNetworkConnection())
					{
						apimodeltest = position-2;
						checkQues(apimodeltest);
					}
					else
					{
						Toast.makeText(ModelTestList.this, "Internet connection is unavailable", Toast.LENGTH_SHORT).show();
					}
				}
				else if(position==0)
				{
					// Each test branch finishes this activity and sends an analytics event named
					// after the test before starting the test screen.
					finish();
					Intent intent = new Intent(ModelTestList.this, ModelTest1.class);
					easytracker.send(MapBuilder.createEvent("Model Test 1", "Model Test 1", "Model Test 1", null).build());
					startActivity(intent);
				}
				else if(position==1)
				{
					finish();
					Intent intent = new Intent(ModelTestList.this, ModelTest2.class);
					easytracker.send(MapBuilder.createEvent("Model Test 2", "Model Test 2", "Model Test 2", null).build());
					startActivity(intent);
				}
				else if(position==2)
				{
					finish();
					Intent intent = new Intent(ModelTestList.this, ModelTest3.class);
					easytracker.send(MapBuilder.createEvent("Model Test 3", "Model Test 3", "Model Test 3", null).build());
					startActivity(intent);
				}
				else if(position==3)
				{
					finish();
					// Tests 4 to 10 share ModelTestExtra and are told apart by the "test" extra,
					// which is the position plus one.
					Intent intent = new Intent(ModelTestList.this, ModelTestExtra.class);
					intent.putExtra("test", 4);
					easytracker.send(MapBuilder.createEvent("Model Test 4", "Model Test 4", "Model Test 4", null).build());
					startActivity(intent);
				}
				else if(position==4)
				{
					finish();
					Intent intent = new Intent(ModelTestList.this, ModelTestExtra.class);
					intent.putExtra("test", 5);
					easytracker.send(MapBuilder.createEvent("Model Test 5", "Model Test 5", "Model Test 5", null).build());
					startActivity(intent);
				}
				else if(position==5)
				{
					finish();
					Intent intent = new Intent(ModelTestList.this, ModelTestExtra.class);
					intent.putExtra("test", 6);
					easytracker.send(MapBuilder.createEvent("Model Test 6", "Model Test 6", "Model Test 6", null).build());
					startActivity(intent);
				}
				else if(position==6)
				{
					finish();
					Intent intent = new Intent(ModelTestList.this, ModelTestExtra.class);
					intent.putExtra("test", 7);
					easytracker.send(MapBuilder.createEvent("Model Test 7", "Model Test 7", "Model Test 7", null).build());
					startActivity(intent);
				}
				else if(position==7)
				{
					finish();
					Intent intent = new Intent(ModelTestList.this, ModelTestExtra.class);
					intent.putExtra("test", 8);
					easytracker.send(MapBuilder.createEvent("Model Test 8", "Model Test 8", "Model Test 8", null).build());
					startActivity(intent);
				}
				else if(position==8)
				{
					finish();
					Intent intent = new Intent(ModelTestList.this, ModelTestExtra.class);
					intent.putExtra("test", 9);
					easytracker.send(MapBuilder.createEvent("Model Test 9", "Model Test 9", "Model Test 9", null).build());
					startActivity(intent);
				}
				else if(position==9)
				{
					finish();
					Intent intent = new Intent(ModelTestList.this, ModelTestExtra.class);
					intent.putExtra("test", 10);
					easytracker.send(MapBuilder.createEvent("Model Test 10", "Model Test 10", "Model Test 10", null).build());
					startActivity(intent);
				}
				else
				{
					// Rows after test 10 open ModelTestMore with the position minus two. For
					// example, row 10 opens test 8, the same number that was used when that set
					// was downloaded from row 10.
					finish();
					Intent intent = new Intent(ModelTestList.this, ModelTestMore.class);
					easytracker.send(MapBuilder.createEvent("Model Test " + (position-2), "Model Test " + (position-2), "Model Test " + (position-2), null).build());
					intent.putExtra("test", position-2);
					startActivity(intent);
				}
			}
		});
	}

	//Check question no
		JSONArray set = null;
		/**
		 * JSON keys that GetData reads from each question object.
		 */
		private static final String TAG_QUESTION = "question";
		private static final String TAG_OPTION1 = "option1";
		private static final String TAG_OPTION2 = "option2";
		private static final String TAG_OPTION3 = "option3";
		private static final String TAG_OPTION4 = "option4";
		private static final String TAG_ANSWER = "answer";
		/**
		 * These three are set by checkQues before each request and read by both background tasks.
		 */
		private static String TAG_CATEGORY;
		private static String TAG_SET;
		private static String url;

		/**
		 * The parameter is not used; the URL and set name are built from apimodeltest, which the
		 * click handler assigns before calling this method.
		 */
		private void checkQues(int position)
		{
			url = "http://bcsapp.example/Bcs/response/"+apimodeltest+"/API_USER/API_PASSWORD";
			TAG_SET = "Exam Set " + apimodeltest;
			TAG_CATEGORY = "Exam Set " + apimodeltest;

			new CheckData().execute();

		}

		/**
		 * Checks the server for the set before any charge is made. set is assigned only when the
		 * response parses and holds an array under TAG_SET; on a null response or a JSONException
		 * it keeps its earlier value.
		 */
		private class CheckData extends AsyncTask<Void, Void, Void> 
		{
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				// The dialog cannot be cancelled, so the user cannot act on the screen until
				// onPostExecute dismisses it.
				pDialog = new ProgressDialog(ModelTestList.this);
				pDialog.setMessage("Please wait...");
				pDialog.setCancelable(false);
				pDialog.show();
			}

			@Override
			protected Void doInBackground(Void... arg0) 
			{
				ServiceHandler sh = new ServiceHandler();

				// A null result skips parsing entirely.
				String jsonStr = sh.makeServiceCall(url, 1);

				if (jsonStr != null) 
				{
					try 
					{
						JSONObject jsonObj = new JSONObject(jsonStr);

						set = jsonObj.getJSONArray(TAG_SET);

					} 
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result)
			{
				super.onPostExecute(result);  
				
				// Dismiss the progress dialog
				if (pDialog.isShowing())
				{
					pDialog.dismiss();
				}

				// This runs on the UI thread, so toasts and dialogs can be shown here; a null set
				// means no purchase is offered.
				if(set==null)
				{
					Toast.makeText(ModelTestList.this, "New model test is not available right now", Toast.LENGTH_SHORT).show();
				}
				else
				{
					subscribe(apimodeltest);
				}
			}
		}
	
	//Purchase
	private void subscribe(int position)
	{
		// No SMS is sent until the user presses Yes; No only closes the dialog.
		new AlertDialog.Builder(ModelTestList.this)
		.setMessage("Press Yes to purchase 20 question of Model Test " + (position+3) + ". Charge applicable bdt 2.30 including vat.")
		.setCancelable(false)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int id) 
			{
				SendSms();
			}
		})
		.setNegativeButton("No", null)
		.show();
	}

	private void SendSms() 
	{
		try
		{
			//---sends the purchase SMS---
			String SENT = "sent";
			// A random 130-bit suffix, written in base 32, makes the delivery action unique to
			// each purchase, so a receiver registered by an earlier call does not match this
			// purchase's delivery broadcast.
			String DELIVERED = "delivered." + new BigInteger(130, new SecureRandom()).toString(32);
	
			Intent sentIntent = new Intent(SENT);
			// setPackage limits the broadcast to components of this app.
			sentIntent.setPackage(getPackageName());
	
			// Both pending intents use request code 0 but differ by action, so they stay distinct.
			// FLAG_UPDATE_CURRENT updates the extras of an existing matching one.
			PendingIntent sentPI = PendingIntent.getBroadcast(getApplicationContext(), 0,
					sentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	
			Intent deliveryIntent = new Intent(DELIVERED);
			deliveryIntent.setPackage(getPackageName());
	
			PendingIntent deliverPI = PendingIntent.getBroadcast(getApplicationContext(), 0,
					deliveryIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	
			//---when the SMS has been sent---
			registerReceiver(new BroadcastReceiver(){
				@Override
				public void onReceive(Context context, Intent intent) {
					// Only the four listed error codes show a failure toast; a successful send and
					// any other code show nothing.
					switch (getResultCode()) 
					{
					case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
						Toast.makeText(getApplicationContext(), 
								"Purchase failed, please try again later", 
								Toast.LENGTH_LONG).show();
						break;
					case SmsManager.RESULT_ERROR_NO_SERVICE:
						Toast.makeText(getApplicationContext(), 
								"Purchase failed, please try again later", 
								Toast.LENGTH_LONG).show();
						break;
					case SmsManager.RESULT_ERROR_NULL_PDU:
						Toast.makeText(getApplicationContext(), 
								"Purchase failed, please try again later", 
								Toast.LENGTH_LONG).show();
						break;
					case SmsManager.RESULT_ERROR_RADIO_OFF:
						Toast.makeText(getApplicationContext(), 
								"Purchase failed, please try again later", 
								Toast.LENGTH_LONG).show();
						break;
					}
				}
			}, new IntentFilter(SENT));
	
			//---when the SMS has been delivered---
			registerReceiver(new BroadcastReceiver(){
				@Override
				public void onReceive(Context context, Intent intent) {
					// The download starts only when a delivery report arrives, so without a
					// delivery report no questions are fetched.
					Toast.makeText(getApplicationContext(), 
							"You have successfully purchased the Model Test. Please keep your internet " +
							"service active to download the questions. Thank you for using BCS Guide.", 
							Toast.LENGTH_LONG).show();
					new GetData().execute();
				}
			}, new IntentFilter(DELIVERED));
	
			SmsManager smsManager = SmsManager.getDefault();
			// The two pending intents let the receivers above react to the send result and to
			// delivery.
			smsManager.sendTextMessage(smsno, null, smsbody, sentPI, deliverPI);
		}
		catch(Exception e)
		{
			// Any exception while setting up or sending is counted, shown to the user, and
			// reported to analytics as a non-fatal exception.
			smscheck ++;
			Toast.makeText(getApplicationContext(), 
					"Purchase failed, please try again later.", Toast.LENGTH_LONG).show();
			easytracker.send(MapBuilder.createException(
					new StandardExceptionParser(this, null).
					getDescription(Thread.currentThread().getName(), e), false).build());
		}
	}

	//Download data
	private class GetData extends AsyncTask<Void, Void, Void> 
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Same blocking dialog as in CheckData, dismissed in onPostExecute.
			pDialog = new ProgressDialog(ModelTestList.this);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0)
		{
			// The database is opened on the background thread and closed after every row of the
			// set is inserted.
			handler = new DataHandler(getBaseContext());
			handler.open();

			ServiceHandler sh = new ServiceHandler();

			// Requests the same url as CheckData, so the set that was checked is the one stored.
			String jsonStr = sh.makeServiceCall(url, 1);

			try 
			{
				if (jsonStr != null) 
				{
					JSONObject jsonObj = new JSONObject(jsonStr);

					set = jsonObj.getJSONArray(TAG_SET);

					for (int i = 0; i < set.length(); i++) 
					{
						// Each question object must have all six keys. getString throws a
						// JSONException for a missing key, which ends the loop at that object.
						JSONObject c = set.getJSONObject(i);

						String question = c.getString(TAG_QUESTION);
						String option1 = c.getString(TAG_OPTION1);
						String option2 = c.getString(TAG_OPTION2);
						String option3 = c.getString(TAG_OPTION3);
						String option4 = c.getString(TAG_OPTION4);
						String answer = c.getString(TAG_ANSWER);

						dbindex = dbindex + i;
						// Each row is tagged with the set name as its category.
						handler.insertData(dbindex, question, option1, option2, option3, option4, answer, TAG_CATEGORY);

					}

					handler.close();
				} 
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);  
			
			// Dismiss the progress dialog
			if (pDialog.isShowing())
				pDialog.dismiss();

			// Raising finaltestno makes the next onCreate show one more test row. Both values are
			// saved with commit before this activity is replaced.
			finaltestno++;
			dbindex++;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("testno", finaltestno);
			editor.putInt("dbindex", dbindex);
			editor.commit();
			
			finish();
			Intent intent = new Intent(ModelTestList.this, ModelTestMore.class);
			// ModelTestMore receives apimodeltest, the same test number that was used for the
			// download.
			intent.putExtra("test", apimodeltest);
			startActivity(intent);
		}
	}

	/**
	 * Scans every network that ConnectivityManager reports and returns true if any Wi-Fi or mobile
	 * network is connected; other network types are ignored.
	 */
	private boolean haveNetworkConnection()
	{
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();

		for (NetworkInfo ni : netInfo) 
		{
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
			{
				if (ni.isConnected())
				{
					haveConnectedWifi = true;
				}
			}
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
			{
				if (ni.isConnected())
				{
					haveConnectedMobile = true;
				}
			}
		}

		return haveConnectedWifi || haveConnectedMobile;

	}

	@Override
	public void onStart() 
	{
		super.onStart();
		// The activityStart and activityStop pair marks the period when this screen is visible for
		// analytics.
		EasyTracker.getInstance(this).activityStart(this); 
	}

	@Override
	public void onStop() 
	{
	  super.onStop();
	  EasyTracker.getInstance(this).activityStop(this);  
	}

	//Back Button
	@Override
	public void onBackPressed()
	{
		// Back finishes this screen and opens MainActivity explicitly.
		finish();
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.main, menu);

		return super.onCreateOptionsMenu(menu);
	}

	//Action bar
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Help and About open their own screens; share sends a plain-text store link through a
		// chooser. Other items go to the superclass.
		switch (item.getItemId()) 
		{
		case R.id.action_help:
			Intent intent = new Intent(this, Help.class);
			startActivity(intent);
			return true;
		case R.id.action_share:
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			String shareBody = "https://play.google.com/store/apps/details?id=com.talnerio.bcsguide";
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Try BCS Guide!");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			startActivity(Intent.createChooser(sharingIntent, "Share via"));
			return true;
		case R.id.action_about:
			Intent i = new Intent(this, About.class);
			startActivity(i);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
