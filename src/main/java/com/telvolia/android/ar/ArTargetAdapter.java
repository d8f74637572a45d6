/*
 * Supplies targets and marker views to the AR explorer. The constructor fills the target list with
 * three named points built from parallel name, latitude and longitude arrays, and
 * setAllTargetDataList swaps in a caller's list sorted from near to far. getView turns a target
 * into an ArPointView labelled with its name and distance, and destroy empties the list.
 */
package com.telvolia.android.ar;

import android.content.Context;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import lib.gt.ar.TargetAdapter;
import lib.gt.ar.TargetData;
import lib.gt.ar.TargetView;

public class ArTargetAdapter extends TargetAdapter{
    private static final String TAG = "ArTargetAdapter";

    private List<TargetData> list = new ArrayList<TargetData>();
    private DecimalFormat deccimalFormat = new DecimalFormat("###.00");
    private Context context;
    
    public ArTargetAdapter(Context context) {
    	super();
    	this.context = context;
    	init();
    }
    
    private void init(){
        String[] strNames = new String[]{
        		"Kwun Tong Shing Yip Street Branch",
        		"Branch 2",
        		"HelloWorld3"
        	};
        double[] dLatitudes = new double[]{23.1270907379755,23.1316360578963,23.1280806379755};
        double[] dLongitudes = new double[]{113.312565649509,113.314565649509,113.312365649509};
        // The loop runs over the latitude array, so the name and longitude arrays must be at least
        // as long.
        for(int i=0;i<dLatitudes.length;i++){
        	TargetData targetData = new TargetData(); 
        	targetData.setName(strNames[i]);
        	
        	targetData.setLatitude(dLatitudes[i]);
        	targetData.setLongitude(dLongitudes[i]);
        	list.add(targetData);
        	
		}
    }

    public void setAllTargetDataList(List<TargetData> list){
    	this.list = list;
    	if(list!=null){
			TargetAdapter.sortFromNearToFar(list);
    		for(TargetData data:list){
    		}
    	}
    }
    
	@Override
	public List<TargetData> getAllDataOfTargets() {
		return list;
	}

    @Override
	//Obtain the targets within the discovery range
	public List<TargetData> findTargetDatasInDiscoveryRange(final double latitudeOfUser, final double longitudeOfUser, int screenDegreesOfUser, double discoveryRangeMeters){
	    	return super.findTargetDatasInDiscoveryRange(latitudeOfUser, longitudeOfUser, screenDegreesOfUser, discoveryRangeMeters);
	}

	@Override
	public void prepareDisplayView(TargetData forTargetData){
	}
	
	@Override
	public TargetView getView(TargetData forTargetData, View convertView){
		
		// A new point view is built on every call, and convertView is not reused.
		ArPointView pointView = new ArPointView(context);
		// The distance is shown with two decimals and an m suffix, so 12.3 becomes "12.30m".
		String strDistance = String.format("%.2f", forTargetData.getDistanceToUser());
		pointView.setTextDistance(strDistance+"m");	
		pointView.setTextName(forTargetData.getName());
		return pointView;
	}

	public void destroy() {
		// The list is cleared before it is dropped, so a list passed in through
		// setAllTargetDataList is emptied too; getAllDataOfTargets then returns null.
		if(list != null){
			list.clear();
			list = null;
		}
	}
	
}
