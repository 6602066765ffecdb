package com.talnerio.bcsguide;

import static com.talnerio.bcsguide.MainMenuTest.nextStarted;
import static com.talnerio.bcsguide.QuestionBankTest.assertRow;
import static com.talnerio.bcsguide.QuestionBankTest.bank;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The model test list, taking a test, its result and answer sheet. */
@RunWith(RobolectricTestRunner.class)
public class ModelTestTest {

	static final int[] RADIOS = { R.id.radiooption1, R.id.radiooption2, R.id.radiooption3, R.id.radiooption4 };

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Each question's answer, by its text. */
	static Map<String, String> answers() {
		Map<String, String> answers = new HashMap<String, String>();
		Cursor rows = bank().getQuestionByCategory("%");
		while (rows.moveToNext()) {
			answers.put(rows.getString(1), rows.getString(6));
		}
		return answers;
	}

	/** Chooses the right option, or a wrong one, of the question on screen and presses Next. */
	static void answer(Activity test, Map<String, String> answers, boolean right) {
		String answer = answers.get(text(test, R.id.testques));
		for (int id : RADIOS) {
			RadioButton option = (RadioButton) test.findViewById(id);
			if (option.getText().toString().equals(answer) == right) {
				option.performClick();
				break;
			}
		}
		test.findViewById(R.id.next).performClick();
	}

	static void skip(Activity test, int times) {
		for (int k = 0; k < times; k++) {
			test.findViewById(R.id.skip).performClick();
		}
	}

	@Test
	public void firstRunStoresTenTestsAndRowsOpenTheirTests() {
		ModelTestList activity = Robolectric.buildActivity(ModelTestList.class).setup().get();
		SharedPreferences prefs = activity.getSharedPreferences(ModelTestList.filename, Activity.MODE_PRIVATE);
		assertTrue(prefs.getBoolean("firstTime", false));
		assertEquals(10, prefs.getInt("testno", 0));
		assertEquals(1, prefs.getInt("dbindex", 0));

		ListView list = (ListView) activity.findViewById(R.id.modeltest_list);
		assertEquals(12, list.getAdapter().getCount());
		assertEquals("More Model Test", list.getAdapter().getItem(10));
		Class<?>[] tests = { ModelTest1.class, ModelTest2.class, ModelTest3.class };
		for (int k = 0; k < 10; k++) {
			assertEquals("Model Test " + (k + 1), list.getAdapter().getItem(k));
			list.performItemClick(null, k, k);
			Intent intent = nextStarted(activity);
			assertEquals((k < 3 ? tests[k] : ModelTestExtra.class).getName(), intent.getComponent().getClassName());
			if (k >= 3) {
				assertEquals(k + 1, intent.getIntExtra("test", 0));
			}
		}
		activity.onBackPressed();
		assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void eachTestAsksItsOwnBlockAndCountsRightAndWrong() {
		Map<String, String> answers = answers();
		for (int test = 1; test <= 10; test++) {
			Activity activity;
			int first;
			if (test == 1) {
				activity = Robolectric.buildActivity(ModelTest1.class).setup().get();
				first = 3401;
			} else if (test == 2) {
				activity = Robolectric.buildActivity(ModelTest2.class).setup().get();
				first = 3101;
			} else if (test == 3) {
				activity = Robolectric.buildActivity(ModelTest3.class).setup().get();
				first = 2701;
			} else {
				activity = Robolectric.buildActivity(ModelTestExtra.class,
						new Intent().putExtra("test", test)).setup().get();
				first = 5001 + (test - 4) * 20;
			}
			assertEquals("Question: 1/20", text(activity, R.id.quesno));
			answer(activity, answers, false);
			answer(activity, answers, true);
			skip(activity, 18);
			Intent result = nextStarted(activity);
			assertEquals(Result.class.getName(), result.getComponent().getClassName());
			assertEquals(1, result.getIntExtra("varright", -1));
			assertEquals(1, result.getIntExtra("varwrong", -1));

			int[] asked = Arrays.copyOfRange(result.getIntArrayExtra("question"), 1, 21);
			Arrays.sort(asked);
			for (int k = 0; k < 20; k++) {
				assertEquals(first + k, asked[k]);
			}
		}
	}

	@Test
	public void aTestTakenToTheEndShowsItsResultAndAnswerSheet() {
		Map<String, String> answers = answers();
		ModelTest1 test = Robolectric.buildActivity(ModelTest1.class).setup().get();
		assertTrue(text(test, R.id.timer).matches("10:0[01]"));
		test.waitTimer.cancel();
		test.next.performClick();
		assertEquals("Select an answer", ShadowToast.getTextOfLatestToast());
		assertEquals("Question: 1/20", text(test, R.id.quesno));
		String[] shown = new String[20];
		for (int k = 0; k < 20; k++) {
			shown[k] = text(test, R.id.testques);
			if (k < 12) {
				answer(test, answers, true);
			} else if (k < 16) {
				answer(test, answers, false);
			} else {
				skip(test, 1);
			}
		}
		assertTrue(test.isFinishing());
		Intent intent = nextStarted(test);
		Result result = Robolectric.buildActivity(Result.class, intent).setup().get();
		assertEquals("50%", text(result, R.id.score));
		assertEquals("Total question: 20", text(result, R.id.totalques));
		assertEquals("12", text(result, R.id.correctans));
		assertEquals("12.0", text(result, R.id.correctmark));
		assertEquals("4", text(result, R.id.wrongans));
		assertEquals("2.0", text(result, R.id.wrongmark));

		result.answersheet.performClick();
		Intent sheet = nextStarted(result);
		assertEquals(CorrectAns.class.getName(), sheet.getComponent().getClassName());
		ListView list = (ListView) Robolectric.buildActivity(CorrectAns.class, sheet).setup().get().findViewById(R.id.list1);
		assertEquals(21, list.getAdapter().getCount());
		DataHandler handler = bank();
		int[] question = sheet.getIntArrayExtra("question");
		for (int k = 0; k < 20; k++) {
			Cursor row = handler.getQuestionById(question[k + 1], question[k + 1]);
			row.moveToFirst();
			assertEquals(shown[k], row.getString(1));
			assertRow(list, k, row);
		}

		result.testagain.performClick();
		assertEquals(ModelTestList.class.getName(), nextStarted(result).getComponent().getClassName());
		result.onBackPressed();
		assertEquals(MainActivity.class.getName(), nextStarted(result).getComponent().getClassName());
	}

	@Test
	public void resultScoresFivePerRightLessTwoAndAHalfPerWrong() {
		int[][] cases = { { 20, 0, 100 }, { 0, 4, -10 }, { 12, 4, 50 }, { 0, 0, 0 } };
		for (int[] c : cases) {
			Intent intent = new Intent().putExtra("varright", c[0]).putExtra("varwrong", c[1]);
			Result result = Robolectric.buildActivity(Result.class, intent).setup().get();
			assertEquals(c[2] + "%", text(result, R.id.score));
		}
	}

	@Test
	public void timeUpShowsItsDialogAndDisplayResultOpensResult() {
		ModelTest2 test = Robolectric.buildActivity(ModelTest2.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(602));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Your Time is Finished", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent result = nextStarted(test);
		assertEquals(Result.class.getName(), result.getComponent().getClassName());
		assertEquals(20, result.getIntArrayExtra("question").length - 1);
	}

	@Test
	public void aTestClosedWhileItsClockRunsShowsNoTimeUpDialogLater() {
		bank().insertData(901, "q", "a", "b", "c", "d", "a", "Exam Set 9");
		for (Class<? extends Activity> test : Arrays.<Class<? extends Activity>>asList(ModelTest1.class,
				ModelTest2.class, ModelTest3.class, ModelTestExtra.class, ModelTestMore.class)) {
			Robolectric.buildActivity(test, new Intent().putExtra("test", test == ModelTestMore.class ? 9 : 4)).setup().destroy();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(602));
			assertNull(test.getSimpleName(), ShadowAlertDialog.getLatestAlertDialog());
		}
	}

	@Test
	public void backAsksBeforeQuittingTheTest() {
		ModelTest3 test = Robolectric.buildActivity(ModelTest3.class).setup().get();
		test.waitTimer.cancel();
		assertTrue(test.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to quit the test?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(test.isFinishing());

		test.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(ModelTestList.class.getName(), nextStarted(test).getComponent().getClassName());
		assertTrue(test.isFinishing());
	}
}
