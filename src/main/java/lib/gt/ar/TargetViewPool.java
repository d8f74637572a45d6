/*
 * Holds separate busy and free lists of target views. No methods use them.
 */
package lib.gt.ar;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 目标视图的缓存池。
 * 
 */
public class TargetViewPool {

	private List<TargetView> busyList = new ArrayList<TargetView>();

	private List<TargetView> freeList = new ArrayList<TargetView>();

}
