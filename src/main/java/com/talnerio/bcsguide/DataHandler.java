/*
 * Wraps an SQLiteOpenHelper around one questions table and hands out cursors over it. The first
 * open() on a device creates the table and fills it inside the helper's create callback; later
 * opens reuse the existing file. Callers must call open() before any query or insertData, since db
 * is set only there. They must call close() only after they have copied what they need from their
 * cursors. Every query binds its arguments as parameters instead of splicing them into the SQL.
 */
package com.talnerio.bcsguide;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The question bank: one SQLite table, filled from the tab-separated asset bank.tsv (id, question,
 * four options, answer, category) when the database is created. Downloaded model tests are added
 * to it with insertData.
 */
public class DataHandler {
	private static final String DATABASE_NAME = "bcsguide.db";
	/**
	 * Raising this makes the helper call onUpgrade, which changes nothing, so the table and its
	 * rows stay as they are.
	 */
	private static final int DATABASE_VERSION = 1;
	private static final String SEED = "bank.tsv";
	/**
	 * This column order fixes the cursor indexes callers use: 0 id, 1 question, 2 to 5 the
	 * options, 6 answer, 7 category.
	 */
	private static final String SELECT = "SELECT id, question, option1, option2, option3, option4, answer, category FROM questions";

	DataBaseHelper dbhelper;
	SQLiteDatabase db;

	public DataHandler(Context context) {
		dbhelper = new DataBaseHelper(context);
	}

	private static class DataBaseHelper extends SQLiteOpenHelper {
		private final Context context;

		public DataBaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			// Kept so that onCreate can open the seed asset.
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE questions (id INTEGER PRIMARY KEY, question TEXT NOT NULL, "
					+ "option1 TEXT NOT NULL, option2 TEXT NOT NULL, option3 TEXT NOT NULL, "
					+ "option4 TEXT NOT NULL, answer TEXT NOT NULL, category TEXT NOT NULL)");
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						context.getAssets().open(SEED), "UTF-8"));
				try {
					String line;
					while ((line = reader.readLine()) != null) {
						// split drops trailing empty strings, so a line with an empty category
						// gives 7 fields and is skipped; blank lines give 1 field and are skipped
						// too.
						String[] f = line.split("\t");
						if (f.length == 8) {
							// A non-numeric first field throws NumberFormatException, which this
							// method does not catch.
							insert(db, Integer.parseInt(f[0]), f[1], f[2], f[3], f[4], f[5], f[6], f[7]);
						}
					}
				} finally {
					reader.close();
				}
			} catch (IOException e) {
				// The helper runs onCreate inside a transaction, so an unreadable asset leaves no
				// table behind and the next open tries again.
				throw new IllegalStateException("The question bank's seed cannot be read", e);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only version 1 exists.
		}
	}

	public void open() {
		// Returns the same database until the helper is closed.
		db = dbhelper.getWritableDatabase();
	}

	public void close() {
		// Closing the helper closes db as well, so cursors taken from it must be read before this
		// call.
		dbhelper.close();
	}

	private static void insert(SQLiteDatabase db, int id, String question, String option1, String option2,
			String option3, String option4, String answer, String category) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("question", question);
		values.put("option1", option1);
		values.put("option2", option2);
		values.put("option3", option3);
		values.put("option4", option4);
		values.put("answer", answer);
		values.put("category", category);
		// insert returns -1 instead of throwing on a constraint failure, so a duplicate id or a
		// null value is dropped silently.
		db.insert("questions", null, values);
	}

	public void insertData(int id, String question, String option1, String option2, String option3,
			String option4, String answer, String category) {
		insert(db, id, question, option1, option2, option3, option4, answer, category);
	}

	/**
	 * Rows with from <= id <= to, in id order; columns id, question, option1..option4, answer,
	 * category.
	 */
	public Cursor getQuestionById(int from, int to) {
		// BETWEEN includes both ends, so (3201, 3300) can return up to 100 rows.
		return db.rawQuery(SELECT + " WHERE id BETWEEN ? AND ? ORDER BY id",
				new String[] { String.valueOf(from), String.valueOf(to) });
	}

	/**
	 * The row's question, option1..option4 and answer.
	 */
	public Cursor getQuestion(int id) {
		return db.rawQuery("SELECT question, option1, option2, option3, option4, answer FROM questions WHERE id = ?",
				new String[] { String.valueOf(id) });
	}

	/**
	 * Rows whose category is LIKE the pattern, in id order, with the columns of getQuestionById.
	 */
	public Cursor getQuestionByCategory(String pattern) {
		return db.rawQuery(SELECT + " WHERE category LIKE ? ORDER BY id", new String[] { pattern });
	}
}
