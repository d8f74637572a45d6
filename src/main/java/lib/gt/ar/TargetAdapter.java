/*
 * The abstract source of target data and views. Subclasses supply the target list, a TargetView
 * per item and per-item preparation. The base class filters targets by distance to the user and
 * sorts lists in place by that distance.
 */
package lib.gt.ar;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 标注目标适配器，用于配置每个目标的视图，还有相关的数据，如位置等。
 *
 */
public abstract class TargetAdapter {

	/**
	 * 获取所有目标的数据
	 * 
	 * @return 目标数据列表
	 */
	public abstract List<TargetData> getAllDataOfTargets();
	
	/**
	 * 获取TargetView。。。
	 * 
	 * @param targetData
	 * @param targetView
	 * @return 目标视图
	 */
	public abstract TargetView getView(TargetData targetData, View targetView);
	
	/**
	 * 视图在显示之前的准备工作。。。
	 * 
	 * @param data
	 */
	public abstract void prepareDisplayView(TargetData data);
	
	/**
	 * 在发现范围之内查找目标
	 * 
	 * @param screenDegreesOfUser 用户当前的角度 0～360。
	 * @param discoveryRange 用户的发现距离，-1表示无限范围。
	 * @return 范围内的目标，无目标数据时为null
	 */
	public List<TargetData> findTargetDatasInDiscoveryRange(double myAbsoluteLatitude, double myAbsoluteLongitude, int screenDegreesOfUser, double discoveryRange) {
		
		List<TargetData> list = this.getAllDataOfTargets();
		
		// Returns null only when the subclass returns null. Otherwise it returns a new list, which
		// may be empty.
		List<TargetData> dataList = list == null ? null : new ArrayList<TargetData>();
		
		if (list != null) {
			
			for (TargetData tv : list) {
				// Each target is both the object passed in and the source of its own coordinates.
				PositionInfo pi = PositionCalculator.calculateTargetPositionInfo(tv, 
						myAbsoluteLatitude, myAbsoluteLongitude, screenDegreesOfUser, 
						tv.getLatitude(), tv.getLongitude(), true);
				
				// -1 means no limit. Otherwise the distance must be strictly less than the range,
				// so with a range of 500 a target exactly 500 away is left out.
				if (discoveryRange == -1 || (pi.getDistanceToUser() < discoveryRange)) {
					dataList.add(tv);
				}
				
			} // end of foreach... 
		}
		
		return dataList;
	}
	
	/**
	 * 排序从近到远
	 * 
	 * @param tvs
	 */
	public static final void sortFromNearToFar(List<TargetData> tvs) {
		if (tvs == null || tvs.size() == 0) return;
		
		// Each position i is filled by swapping in any later item that is closer. For example,
		// distances [5,2,9] become [2,5,9] after one swap.
		for (int i = 0; i < tvs.size(); i++) {
			for (int j = i + 1; j <= (tvs.size() - 1); j++){
				TargetData ith = tvs.get(i);
				TargetData jth = tvs.get(j);
				
				if (ith.getDistanceToUser() > jth.getDistanceToUser()) {
					tvs.set(i, jth);
					tvs.set(j, ith);
				}
			}
		}
	}
	
	/**
	 * 排序从远到近
	 * 
	 * @param tvs
	 */
	public static final void sortFromFarToNear(List<TargetData> tvs) {
		if (tvs == null || tvs.size() == 0) return;
		
		for (int i = 0; i < tvs.size(); i++) {
			for (int j = i + 1; j <= (tvs.size() - 1); j++){
				TargetData ith = tvs.get(i);
				TargetData jth = tvs.get(j);
				
				// The comparison is reversed from sortFromNearToFar, so the farthest item moves to
				// the front.
				if (ith.getDistanceToUser() < jth.getDistanceToUser()) {
					tvs.set(i, jth);
					tvs.set(j, ith);
				}
			}
		}
	}
	
}
