/*
 * List adapter that shows a whole question set as a read-only answer sheet: each row gives the
 * numbered question, its four options under Bengali letter labels, and the answer. The six arrays
 * are parallel and the row count comes from ques, so the others must be at least as long. Rows are
 * recycled through a view holder stored as the row's tag, so findViewById runs only when a row is
 * first inflated.
 */
package com.talnerio.bcsguide;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class ModelTestStyle extends ArrayAdapter<String> {
	private final Activity context;
	private final String[] ques;
	private final String[] op1;
	private final String[] op2;
	private final String[] op3;
	private final String[] op4;
	private final String[] ans;
	
	Typeface tf;

	public ModelTestStyle(Activity context, String[] ques, String[] op1, String[] op2, String[] op3, String[] op4, String[] ans, String font) {
		super(context, R.layout.quesans_list_single, ques);
		this.context = context;
		this.ques = ques;
		this.op1 = op1;
		this.op2 = op2;
		this.op3 = op3;
		this.op4 = op4;
		this.ans = ans;
		
		// The font is loaded from the given asset path once here and reused for every row.
		tf = Typeface.createFromAsset(context.getAssets(), font);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View row = view;
		MyViewHolder holder = null;
		// A null view means there is no row to recycle; otherwise the holder saved on the row is
		// reused and only its texts are replaced.
		if (row == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			row = inflater.inflate(R.layout.quesans_list_single, parent, false);
			
			holder = new MyViewHolder(row);
			
			row.setTag(holder);
		} else {
			holder = (MyViewHolder) row.getTag();
		}
		
        // Numbers rows from 1, so position 0 shows as "1. ".
        holder.question.setText((position+1)+". "+ques[position]);
        holder.option1.setText("ক) "+op1[position]);
        holder.option2.setText("খ) "+op2[position]);
        holder.option3.setText("গ) "+op3[position]);
        holder.option4.setText("ঘ) "+op4[position]);
        holder.answer.setText("উত্তরঃ "+ans[position]);
        
        holder.question.setTypeface(tf);
        holder.option1.setTypeface(tf);
        holder.option2.setTypeface(tf);
        holder.option3.setTypeface(tf);
        holder.option4.setTypeface(tf);
        holder.answer.setTypeface(tf);
		
		return row;
	}
	
	static class MyViewHolder {
        TextView question;
        TextView option1;
        TextView option2;
        TextView option3;
        TextView option4;
        
        TextView answer;

        MyViewHolder(View v) {
        	question = (TextView)v.findViewById(R.id.ques);
    		option1 = (TextView)v.findViewById(R.id.option1);
    		option2 = (TextView)v.findViewById(R.id.option2);
    		option3 = (TextView)v.findViewById(R.id.option3);
    		option4 = (TextView)v.findViewById(R.id.option4);
    
    		answer = (TextView)v.findViewById(R.id.answer);
        }
    }
}
