/*
 * Callbacks an ExplorerView fires on location and heading changes, after target searches and
 * updates, and when targets in sight are found, missing or centered on screen.
 */
package lib.gt.ar;

import java.util.List;

public interface ExplorerListener {
    public void onLocationChanged(ExplorerView explorerView, double latitude, double longitude);
    public void onOrientationChanged(ExplorerView explorerView, float degrees);
    public void onTargetListSearched(ExplorerView explorerView, List<TargetData> targets);
    public void onTargetListUpdated(ExplorerView explorerView, List<TargetData> targets);
    public void onTargetFoundInDisplayRange(ExplorerView explorerView, List<TargetData> targets);
    public void onTargetNotFoundInRange(ExplorerView explorerView);
    public void onTargetFoundInHiddenRange(ExplorerView explorerView, List<TargetData> nearestTargets);
    /**
     * index is the target's place in the adapter's full target list, or -1 when it is absent.
     */
    public void onTargetFlippedInScreenCenter(ExplorerView explorerView, TargetData target, int index);
}
