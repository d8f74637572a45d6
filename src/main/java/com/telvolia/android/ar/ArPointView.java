/*
 * An AR marker view that inflates its own layout and has setters for its distance and name labels.
 */
package com.telvolia.android.ar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.telvolia.android.R;

import lib.gt.ar.TargetView;

public class ArPointView extends TargetView {

    private static final String TAG = "ArPointView";
    
    private TextView tvDistance = null;
    private TextView tvName = null;
    
	public ArPointView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ArPointView(Context context){
		super(context);
		init();
	}
	
	private void init(){
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		// Inflating with this view as root attaches the layout's children directly, so the label
		// lookups below find them.
		li.inflate(R.layout.point_ar, this);
		tvDistance = (TextView) super.findViewById(R.id.text_distance);
		tvName = (TextView) super.findViewById(R.id.text_name);
	}

	/**
	 * Both setters rely on init having run, which each constructor does.
	 */
	public void setTextDistance(String strDistance){
		tvDistance.setText(strDistance);
	}
	public void setTextName(String name){
		tvName.setText(name);
	}
	
}
