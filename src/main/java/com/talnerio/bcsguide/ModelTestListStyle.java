/*
 * Adds nothing to its parent; it passes all four arguments straight through, so its rows look and
 * act identically.
 */
package com.talnerio.bcsguide;

import android.app.Activity;

/**
 * The icon-and-text list of MainActivityListStyle.
 */
public class ModelTestListStyle extends MainActivityListStyle {

	public ModelTestListStyle(Activity context, String[] web, Integer[] imageId, String font) {
		super(context, web, imageId, font);
	}
}
