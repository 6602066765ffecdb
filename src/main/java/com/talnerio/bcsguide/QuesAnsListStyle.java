/*
 * Passes its arguments unchanged to MainActivityListStyle and adds no behaviour, giving the same
 * rows under another type.
 */
package com.talnerio.bcsguide;

import android.app.Activity;

/**
 * The icon-and-text list of MainActivityListStyle.
 */
public class QuesAnsListStyle extends MainActivityListStyle {

	public QuesAnsListStyle(Activity context, String[] web, Integer[] imageId, String font) {
		super(context, web, imageId, font);
	}
}
