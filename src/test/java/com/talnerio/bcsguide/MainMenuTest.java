/*
 * Robolectric tests that build MainActivity and drive its list, footer button, options menu and
 * back key. They check the intents it starts, the dialog and toast it shows, and the analytics log
 * it writes. Each test builds its own activity, so no state carries from one to the next.
 * nextStarted idles the main looper before reading, so any work posted there runs before the
 * started intent is checked.
 */
package com.talnerio.bcsguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The main menu, its disclaimer, the options menu with Help, Share and About, and back-to-exit. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	static Intent nextStarted(Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		// Each call removes one intent from the shadow's queue, so calls must follow the order in
		// which the activity started screens.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void eachRowShowsItsIconAndOpensItsScreenWithAnEvent() {
		// screens and icons run parallel to the first five entries of activity.web and must keep
		// the menu's order.
		Class<?>[] screens = { ModelTestList.class, QuesAnsList.class, Category.class, Syllabus.class, Guideline.class };
		int[] icons = { R.drawable.test_icon, R.drawable.letter_icon, R.drawable.catagory_icon, R.drawable.form_icon,
				R.drawable.guideline_icon };
		for (int k = 0; k < screens.length; k++) {
			// Built anew on each pass, because a click finishes the activity.
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			ListView list = (ListView) activity.findViewById(R.id.list);
			assertEquals(6, list.getAdapter().getCount()); // five rows and the footer
			// A null convertView makes the adapter inflate a fresh row.
			View row = list.getAdapter().getView(k, null, list);
			assertEquals(activity.web[k], ((TextView) row.findViewById(R.id.txt)).getText().toString());
			assertEquals(icons[k], shadowOf(((ImageView) row.findViewById(R.id.img)).getDrawable()).getCreatedFromResId());

			// Clearing first means entry 0 below is the log the click wrote, not one written while
			// the activity started.
			ShadowLog.clear();
			list.performItemClick(row, k, k);
			// The menu finishes itself as it opens a screen, which is why those screens restart it
			// on back.
			assertTrue(activity.isFinishing());
			assertEquals(screens[k].getName(), nextStarted(activity).getComponent().getClassName());
			assertTrue(ShadowLog.getLogsForTag("EasyTracker").get(0).msg.startsWith("send {hitType=event"));
		}
	}

	@Test
	public void footerButtonShowsTheDisclaimer() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.disclamer.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The first child of the dialog's content view is the TextView that holds the disclaimer.
		TextView text = (TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(activity.getString(R.string.disclamer_text), text.getText().toString());
	}

	@Test
	public void optionsMenuOpensHelpShareAndAbout() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Window window = activity.getWindow();

		// Sends this item id to the activity's options handling, as a tap on the menu would.
		window.performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.action_help, 0);
		Intent help = nextStarted(activity);
		assertEquals(Help.class.getName(), help.getComponent().getClassName());
		// Builds Help from the very intent MainActivity started.
		Help page = Robolectric.buildActivity(Help.class, help).setup().get();
		assertEquals(page.getString(R.string.help_text), ((TextView) page.findViewById(R.id.page_text)).getText().toString());

		window.performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.action_share, 0);
		Intent chooser = nextStarted(activity);
		// The share goes through a chooser, so the ACTION_SEND intent is read from the chooser's
		// EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://play.google.com/store/apps/details?id=com.talnerio.bcsguide", share.getStringExtra(Intent.EXTRA_TEXT));

		window.performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.action_about, 0);
		Intent about = nextStarted(activity);
		assertEquals(About.class.getName(), about.getComponent().getClassName());
		About aboutPage = Robolectric.buildActivity(About.class, about).setup().get();
		assertEquals(aboutPage.getString(R.string.about_text), ((TextView) aboutPage.findViewById(R.id.page_text)).getText().toString());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.onBackPressed();
		// The first press only shows the toast and keeps the activity running.
		assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aFirstPressIsForgottenAfterTwoSeconds() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.onBackPressed();
		// Moves the looper clock just past two seconds, so the second press counts as a first
		// press again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
	}
}
