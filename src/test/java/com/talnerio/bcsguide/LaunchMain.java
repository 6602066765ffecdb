/*
 * Builds MainActivity through create, start and resume under Robolectric. It then prints the
 * title, each list label and the disclaimer button's text, and it asserts nothing.
 */
package com.talnerio.bcsguide;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its host does, with the launcher activity MainActivity, and prints what its
 * screen shows. Run: mvn -q test -Dtest=LaunchMain
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchMain {

	@Test
	public void launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list);
		System.out.println(activity.getTitle());
		// Stops one short of the count because the footer view is counted as the last row.
		for (int k = 0; k < list.getAdapter().getCount() - 1; k++) {
			System.out.println("  " + list.getAdapter().getItem(k));
		}
		System.out.println("  [" + activity.disclamer.getText() + "]");
	}
}
