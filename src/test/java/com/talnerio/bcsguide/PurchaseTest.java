package com.talnerio.bcsguide;

import static com.talnerio.bcsguide.MainMenuTest.nextStarted;
import static com.talnerio.bcsguide.ModelTestTest.answer;
import static com.talnerio.bcsguide.ModelTestTest.answers;
import static com.talnerio.bcsguide.ModelTestTest.skip;
import static com.talnerio.bcsguide.ModelTestTest.text;
import static com.talnerio.bcsguide.QuestionBankTest.assertRow;
import static com.talnerio.bcsguide.QuestionBankTest.bank;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import modeltestserver.ModelTestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Buying and downloading a new model test from the server stand-in, and taking it. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	ModelTestServer server;

	@Before
	public void runDownloadsInline() {
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
				command.run();
			}
		});
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	void serve(File sets) throws Exception {
		server = new ModelTestServer(0, sets);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The model test list, on Robolectric's default network: mobile connected, Wi-Fi not. */
	static ModelTestList modelTestList() {
		ModelTestList activity = Robolectric.buildActivity(ModelTestList.class).setup().get();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			// Robolectric's NetworkInfo has no type name; a device's is "WIFI" or "MOBILE".
			ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		}
		return activity;
	}

	static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.modeltest_list);
	}

	/** Taps "More Model Test" and says Yes to the purchase; returns the SMS sent. */
	static ShadowSmsManager.TextSmsParams buy(ModelTestList activity) {
		list(activity).performItemClick(null, 10, 10);
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Model Test 11."));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	Intent buyAndDeliverSetEight() throws Exception {
		serve(new File("stubs/sets"));
		ModelTestList activity = modelTestList();
		buy(activity).getDeliveryIntent().send(Activity.RESULT_OK);
		idle();
		return nextStarted(activity);
	}

	@Test
	public void aDeliveredPurchaseDownloadsTheSetAndAddsItToTheList() throws Exception {
		serve(new File("stubs/sets"));
		ModelTestList activity = modelTestList();
		ShadowSmsManager.TextSmsParams sms = buy(activity);
		assertEquals("2323", sms.getDestinationAddress());
		assertEquals("bcs mt", sms.getText());
		assertEquals(0, bank().getQuestionByCategory("%Exam Set 8%").getCount());

		sms.getDeliveryIntent().send(Activity.RESULT_OK);
		idle();
		Cursor set = bank().getQuestionByCategory("%Exam Set 8%");
		assertEquals(10, set.getCount());
		set.moveToFirst();
		assertEquals("Which river joins the Padma at Goalundo?", set.getString(1));
		assertEquals("Jamuna", set.getString(6));
		Intent more = nextStarted(activity);
		assertEquals(ModelTestMore.class.getName(), more.getComponent().getClassName());
		assertEquals(8, more.getIntExtra("test", 0));

		ModelTestList again = modelTestList();
		assertEquals("Model Test 11", list(again).getAdapter().getItem(10));
		assertEquals("More Model Test", list(again).getAdapter().getItem(11));
		list(again).performItemClick(null, 10, 10);
		assertEquals(8, nextStarted(again).getIntExtra("test", 0));
	}

	@Test
	public void aFailedSendSaysSoAndDownloadsNothing() throws Exception {
		serve(new File("stubs/sets"));
		ModelTestList activity = modelTestList();
		Intent sent = new Intent("sent").setPackage(activity.getPackageName());
		buy(activity);
		activity.sendOrderedBroadcast(sent, null, null, null, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null, null);
		idle();
		assertEquals("Purchase failed, please try again later", ShadowToast.getTextOfLatestToast());
		assertEquals(0, bank().getQuestionByCategory("%Exam Set 8%").getCount());
	}

	@Test
	public void aSetTheServerLacksIsNotOffered() throws Exception {
		serve(Files.createTempDirectory("no-sets").toFile());
		ModelTestList activity = modelTestList();
		list(activity).performItemClick(null, 10, 10);
		idle();
		assertEquals("New model test is not available right now", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withNoNetworkNothingIsAsked() {
		ModelTestList activity = Robolectric.buildActivity(ModelTestList.class).setup().get();
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		list(activity).performItemClick(null, 10, 10);
		idle();
		assertEquals("Internet connection is unavailable", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theDownloadedTestAsksItsSetAndShowsItsResultAndAnswerSheet() throws Exception {
		Intent intent = buyAndDeliverSetEight();
		ModelTestMore test = Robolectric.buildActivity(ModelTestMore.class, intent).setup().get();
		test.waitTimer.cancel();
		assertTrue(text(test, R.id.timer).matches("05:0[01]")); // 30 s a question
		assertEquals("Question: 1/10", text(test, R.id.quesno));
		Set<String> shown = new HashSet<String>();
		Map<String, String> answers = answers();
		for (int k = 0; k < 10; k++) {
			shown.add(text(test, R.id.testques));
			if (k < 7) {
				answer(test, answers, true);
			} else if (k < 8) {
				answer(test, answers, false);
			} else {
				skip(test, 1);
			}
		}
		assertEquals(10, shown.size());
		Intent finished = nextStarted(test);
		assertEquals(ResultMore.class.getName(), finished.getComponent().getClassName());
		ResultMore result = Robolectric.buildActivity(ResultMore.class, finished).setup().get();
		assertEquals("65%", text(result, R.id.score));
		assertEquals("Total question: 10", text(result, R.id.totalques));

		result.answersheet.performClick();
		Intent sheet = nextStarted(result);
		assertEquals(CorrectAnsMore.class.getName(), sheet.getComponent().getClassName());
		ListView list = (ListView) Robolectric.buildActivity(CorrectAnsMore.class, sheet).setup().get().findViewById(R.id.list1);
		Cursor set = bank().getQuestionByCategory("%Exam Set 8%");
		assertEquals(set.getCount() + 1, list.getAdapter().getCount());
		while (set.moveToNext()) {
			assertTrue(shown.contains(set.getString(1)));
			assertRow(list, set.getPosition(), set);
		}
	}

	@Test
	public void resultMoreRoundsEachBranchItsOwnWay() {
		// right, wrong, questions, score: none; wrong only, truncated; right only, up; mixed, down
		int[][] cases = { { 0, 0, 20, 0 }, { 0, 1, 30, -1 }, { 7, 0, 30, 24 }, { 7, 1, 30, 21 } };
		for (int[] c : cases) {
			Intent intent = new Intent().putExtra("varright", c[0]).putExtra("varwrong", c[1])
					.putExtra("totalques", c[2]).putExtra("modeltest", 8);
			ResultMore result = Robolectric.buildActivity(ResultMore.class, intent).setup().get();
			assertEquals(c[3] + "%", text(result, R.id.score));
		}
	}
}
