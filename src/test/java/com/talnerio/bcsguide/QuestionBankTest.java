package com.talnerio.bcsguide;

import static com.talnerio.bcsguide.MainMenuTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The question bank, past exams, categories, syllabus and guideline. */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankTest {

	static DataHandler bank() {
		DataHandler handler = new DataHandler(RuntimeEnvironment.getApplication());
		handler.open();
		return handler;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Checks that row k of the list shows the bank's row, numbered k + 1. */
	static void assertRow(ListView list, int k, Cursor bankRow) {
		View row = list.getAdapter().getView(k, null, list);
		assertEquals((k + 1) + ". " + bankRow.getString(1), text(row, R.id.ques));
		assertEquals("ক) " + bankRow.getString(2), text(row, R.id.option1));
		assertEquals("খ) " + bankRow.getString(3), text(row, R.id.option2));
		assertEquals("গ) " + bankRow.getString(4), text(row, R.id.option3));
		assertEquals("ঘ) " + bankRow.getString(5), text(row, R.id.option4));
		assertEquals("উত্তরঃ " + bankRow.getString(6), text(row, R.id.answer));
	}

	@Test
	public void pastExamsListOpensEachExamAndBackGoesToTheMenu() {
		Class<?>[] exams = { Bcs_34th.class, Bcs_33th.class, Bcs_32th.class, Bcs_31th.class, Bcs_30th.class,
				Bcs_29th.class, Bcs_28th.class, Bcs_27th.class, Bcs_26th.class, Bcs_25th.class };
		QuesAnsList activity = Robolectric.buildActivity(QuesAnsList.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list);
		assertEquals(11, list.getAdapter().getCount());
		for (int k = 0; k < 10; k++) {
			assertEquals((34 - k) + "th BCS Questions", list.getAdapter().getItem(k));
			list.performItemClick(null, k, k);
			assertEquals(exams[k].getName(), nextStarted(activity).getComponent().getClassName());
		}
		activity.onBackPressed();
		assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void eachExamListsItsOwnBlockNumberedWithOptionsAndAnswers() {
		List<Class<? extends Activity>> exams = Arrays.asList(Bcs_25th.class, Bcs_26th.class, Bcs_27th.class, Bcs_28th.class, Bcs_29th.class,
				Bcs_30th.class, Bcs_31th.class, Bcs_32th.class, Bcs_33th.class, Bcs_34th.class);
		DataHandler handler = bank();
		for (int k = 0; k < exams.size(); k++) {
			int from = (25 + k) * 100 + 1;
			Activity exam = Robolectric.buildActivity(exams.get(k)).setup().get();
			ListView list = (ListView) exam.findViewById(R.id.list1);
			Cursor rows = handler.getQuestionById(from, from + 99);
			assertTrue(rows.getCount() >= 2);
			while (rows.moveToNext()) {
				assertRow(list, rows.getPosition(), rows);
			}
		}
	}

	@Test
	public void aRowInsertedIntoAnExamsBlockShowsInItsList() {
		DataHandler handler = bank();
		handler.insertData(2503, "Which river flows past Dhaka?", "Buriganga", "Karnaphuli", "Surma", "Teesta",
				"Buriganga", "Geography");
		ListView list = (ListView) Robolectric.buildActivity(Bcs_25th.class).setup().get().findViewById(R.id.list1);
		assertEquals("3. Which river flows past Dhaka?", text(list.getAdapter().getView(2, null, list), R.id.ques));
	}

	@Test
	public void bankServesRangesSingleRowsAndCategoryPatterns() {
		DataHandler handler = bank();
		Cursor range = handler.getQuestionById(3402, 3404);
		assertEquals(3, range.getCount());
		for (int id = 3402; range.moveToNext(); id++) {
			assertEquals(id, range.getInt(0));
		}

		Cursor one = handler.getQuestion(3101);
		assertTrue(one.moveToFirst());
		range = handler.getQuestionById(3101, 3101);
		range.moveToFirst();
		for (int c = 0; c < 6; c++) {
			assertEquals(range.getString(c + 1), one.getString(c));
		}
		assertEquals(0, handler.getQuestion(3121).getCount());

		handler.insertData(901, "q", "a", "b", "c", "d", "a", "Exam Set 9");
		handler.insertData(902, "r", "a", "b", "c", "d", "b", "Exam Set 90");
		assertEquals(2, handler.getQuestionByCategory("%Exam Set 9%").getCount());
		Cursor exact = handler.getQuestionByCategory("Exam Set 9");
		assertEquals(1, exact.getCount());
		exact.moveToFirst();
		assertEquals("Exam Set 9", exact.getString(7));
	}

	@Test
	public void categoriesOpenTheirQuestions() {
		Category activity = Robolectric.buildActivity(Category.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list);
		DataHandler handler = bank();
		for (int k = 0; k < activity.web.length; k++) {
			assertTrue(handler.getQuestionByCategory(activity.web[k]).getCount() > 0);
		}

		list.performItemClick(null, 4, 4);
		Intent intent = nextStarted(activity);
		assertEquals("Geography", intent.getStringExtra("category"));
		Category questions = Robolectric.buildActivity(Category.class, intent).setup().get();
		ListView rows = (ListView) questions.findViewById(R.id.list1);
		Cursor geography = handler.getQuestionByCategory("Geography");
		assertEquals(geography.getCount() + 1, rows.getAdapter().getCount());
		geography.moveToLast();
		assertRow(rows, geography.getPosition(), geography);

		questions.onBackPressed();
		assertEquals(null, nextStarted(questions));
		activity.onBackPressed();
		assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void syllabusAndGuidelineShowTheirText() {
		Syllabus syllabus = Robolectric.buildActivity(Syllabus.class).setup().get();
		assertTrue(((TextView) syllabus.findViewById(R.id.page_text)).getText().toString().contains("Bangladesh Affairs: 30"));
		Guideline guideline = Robolectric.buildActivity(Guideline.class).setup().get();
		assertEquals(guideline.getString(R.string.guideline_text),
				((TextView) guideline.findViewById(R.id.page_text)).getText().toString());
		guideline.onBackPressed();
		assertEquals(MainActivity.class.getName(), nextStarted(guideline).getComponent().getClassName());
	}
}
