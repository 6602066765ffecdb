/*
 * Adapter that fills list_single rows with a label and an icon, reusing a row when the list passes
 * one back. The typeface is created once in the constructor and applied to every row.
 */
package com.talnerio.bcsguide;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * List adapter whose row k shows the icon imageId[k] and the text web[k] in the given asset font,
 * so both arrays must have the same length.
 */
public class MainActivityListStyle extends ArrayAdapter<String> {
	private final Activity context;
	private final String[] web;
	private final Integer[] imageId;

	Typeface tf;

	public MainActivityListStyle(Activity context, String[] web, Integer[] imageId, String font) {
		// Passing web to the superclass makes getCount and getItem follow web's length.
		super(context, R.layout.list_single, web);
		this.context = context;
		this.web = web;
		this.imageId = imageId;

		// createFromAsset fails at construction when no asset exists at that path.
		tf = Typeface.createFromAsset(context.getAssets(), font);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View row = view;
		// A reused row already has both views, so only its text, font and icon are set again.
		if (row == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			row = inflater.inflate(R.layout.list_single, parent, false);
		}
		TextView txtTitle = (TextView) row.findViewById(R.id.txt);
		ImageView imageView = (ImageView) row.findViewById(R.id.img);

		txtTitle.setText(web[position]);
		txtTitle.setTypeface(tf);
		imageView.setImageResource(imageId[position]);

		return row;
	}
}
