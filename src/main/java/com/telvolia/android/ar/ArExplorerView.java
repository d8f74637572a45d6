/*
 * Configures the library AR explorer at construction: it shows up to 1000 targets, has drawing
 * from the first child turned off, and fixes the discovery range by setting both its minimum and
 * maximum to 2000.0.
 */
package com.telvolia.android.ar;

import android.content.Context;
import android.util.AttributeSet;

import lib.gt.ar.ExplorerView;

public class ArExplorerView extends ExplorerView {

    private static final String TAG = "ArExplorerView";
	
	public ArExplorerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Set the max target number
		super.setMaxDisplayTargetNumber(1000);
		super.setDrawFromFirstChild(false);
		super.setDiscoveryRangeMin(2000.0);
		super.setDiscoveryRangeMax(2000.0);
	}

}
