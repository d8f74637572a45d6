/*
 * Camera-backed AR view that registers itself as the PositionManager listener and places target
 * views across the screen by their angle from the device heading. Location updates rebuild the
 * display-range and hidden-range lists through the adapter. Location and heading updates both
 * recompute every target's distance and angle at once, but defer layout to one debounced handler
 * message, so a burst of updates collapses into a single handlePositionChange pass. That pass
 * works out which targets are in sight and which have left sight, then hands the result to the
 * target layer. A jump of over 20 in PositionManager.getOrientationValue3 can report a single
 * centered target as flipped.
 */
package lib.gt.ar;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ExplorerView extends RelativeLayout implements PositionListener {
    private static final String TAG = "ExplorerView";
    /**
     * Static switch: while false, the four debug TextViews are INVISIBLE, which still keeps their
     * layout space.
     */
    private static boolean isVisibleInfo = false;
    /**
     * Gates the verbose Log calls; onLocationLost logs regardless.
     */
    private static boolean isLog = false;
    private PositionManager pm;
    private TextView tvLocationInfo;
    private TextView tvOrientationInfo;
    private TextView tvValues, tvOrientationValues;
    private TargetLayerViewGroup targetLayerVg;
    private boolean isLocationUpdated;// once location have updated ,then it
                                      // will keep always have been updated

    private List<TargetData> targetDatasInMaxRange;
    /**
     * Targets within discoveryRangeMin. This list object and the hidden one are cleared and
     * refilled on each search and never replaced, so callers of the getters see later changes.
     */
    private List<TargetData> targetDatasInDisplayRange;
    /**
     * Targets beyond discoveryRangeMin but short of discoveryRangeMax; only consulted when none of
     * the display-range targets is in sight.
     */
    private List<TargetData> targetDatasInHiddenRange;
    private TargetAdapter targetAdapter;
    /**
     * Horizontal field of view in degrees: a target is in sight when its angle to the heading is
     * under half of this, and the same value scales angles to screen pixels.
     */
    private int degreesInSight = 60;
    private ExplorerListener explorerListener;
    
    /**
     * Distances are in meters as PositionCalculator computes them; -1 removes either bound when
     * sorting.
     */
    private double discoveryRangeMin = 500;
    private double discoveryRangeMax = 1000;
    
    /**
     * Debounce delay in milliseconds for MSG_UPDATE_TARGET; heading updates post it 20 ms sooner.
     */
    private static final long TIME_MSG = 100;
    private static final int MSG_READY = 0;
    private static final int MSG_UPDATE_TARGET = 100;
    private int lastOffsetXOnScreen = 0;
    
    /**
     * Counts heading jumps toward a flip; it is reset on each heading update while no target
     * covers the screen center.
     */
    private int degreeChangedCount = 0;
    /**
     * With a limit of 1, the first jump over 20 already counts as a flip.
     */
    private static final int DEGREE_CHANGE_LIMIT_AS_FLIP = 1;

    // values for FLIP judge
    private boolean isTargetInCenterArea = false;
    private float lastDegrees;
    /**
     * Off by default; flip detection runs checkValidTargetInCenterArea only when this is true.
     */
    private boolean isNeedCheckCenter = false;
    /**
     * Bound to the looper of the thread that builds the view; any message it gets starts the
     * PositionManager, though only MSG_READY is posted to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ready();
        }
    };

    /**
     * PositionManager is a shared singleton: it is initialised with this context, then the
     * instance is taken and this view registers as its listener before the child views are built.
     */
    public ExplorerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        lastDegrees = 0;
        targetDatasInDisplayRange = new ArrayList<TargetData>();
        targetDatasInHiddenRange = new ArrayList<TargetData>();

        PositionManager.init(context);
        pm = PositionManager.getInstance();
        pm.setListener(this);

        findViewsByCoding();
    }

    public PositionManager getPositionManager() {
        return pm;
    }

    /**
     * Starts position updates; until a location arrives, searches return early and no target list
     * exists.
     */
    public void ready() {
        pm.start();
    }

    /**
     * Posts MSG_READY so ready() runs after 3000 ms; destroy() removes a pending one.
     */
    public void readyDelay() {
        handler.sendEmptyMessageDelayed(MSG_READY, 1000 * 3);
    }

    /**
     * Builds the children in code: a RelativeLayout holding the CameraView and four stacked debug
     * TextViews, then the target layer, which is added after it so it draws on top.
     */
    private void findViewsByCoding() {
        RelativeLayout rlCamera = new RelativeLayout(getContext());

        // add CameraView
        CameraView cameraView = new CameraView(getContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rlCamera.addView(cameraView, lp);

        // add Location
        tvLocationInfo = new TextView(getContext());
        // Ids 1 to 4 only serve the BELOW rules that stack each label under the previous one;
        // changing an id means changing the rule that refers to it.
        tvLocationInfo.setId(1);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        tvLocationInfo.setText("Location");
        rlCamera.addView(tvLocationInfo, lp1);

        // add Orientation
        tvOrientationInfo = new TextView(getContext());
        tvOrientationInfo.setId(2);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.addRule(RelativeLayout.BELOW, tvLocationInfo.getId());
        tvOrientationInfo.setText("Orientation");
        rlCamera.addView(tvOrientationInfo, lp2);

        // add values
        tvValues = new TextView(getContext());
        tvValues.setId(3);
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp3.addRule(RelativeLayout.BELOW, tvOrientationInfo.getId());
        tvValues.setText("Values");
        rlCamera.addView(tvValues, lp3);

        // add OrientationValues
        tvOrientationValues = new TextView(getContext());
        tvOrientationValues.setId(4);
        RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp4.addRule(RelativeLayout.BELOW, tvValues.getId());
        tvOrientationValues.setText("tvOrientationValues");
        rlCamera.addView(tvOrientationValues, lp4);

        // add all CameraView group
        FrameLayout.LayoutParams lpA = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        super.addView(rlCamera, lpA);

        // add Target views
        targetLayerVg = new TargetLayerViewGroup(getContext());
        // 0xFFFFFF has a zero alpha byte, so the layer is fully transparent and the camera shows
        // through.
        targetLayerVg.setBackgroundColor(0xFFFFFF);
        FrameLayout.LayoutParams lpB = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        super.addView(targetLayerVg, lpB);

        tvLocationInfo.setVisibility(isVisibleInfo ? View.VISIBLE
                : View.INVISIBLE);
        tvOrientationInfo.setVisibility(isVisibleInfo ? View.VISIBLE
                : View.INVISIBLE);
        tvValues.setVisibility(isVisibleInfo ? View.VISIBLE : View.INVISIBLE);
        tvOrientationValues.setVisibility(isVisibleInfo ? View.VISIBLE
                : View.INVISIBLE);
    }

    /**
     * Cancels the delayed start and a pending target update before shutting the manager down. The
     * lists are emptied but stay allocated, so a later search can refill them.
     */
    public void destroy() {
        handler.removeMessages(MSG_READY);
        updateTargetHandler.removeMessages(MSG_UPDATE_TARGET);
        pm.shutdown();
        if (targetLayerVg != null) {
            targetLayerVg.stopThread();
        }
        if (targetDatasInMaxRange != null) {
            targetDatasInMaxRange.clear();
        }
        if (targetDatasInDisplayRange != null) {
            targetDatasInDisplayRange.clear();
        }
        if (targetDatasInHiddenRange != null) {
            targetDatasInHiddenRange.clear();
        }
    }

    public void setExplorerListener(ExplorerListener listener) {
        explorerListener = listener;
    }

    public ExplorerListener getExplorerListener() {
        return explorerListener;
    }

    public boolean isNeedCheckCenter() {
        return isNeedCheckCenter;
    }

    public void setNeedCheckCenter(boolean isNeed) {
        this.isNeedCheckCenter = isNeed;
    }

    /**
     * Order matters: searchTargets reads the new position through pm, then every max-range target
     * gets a fresh distance and angle, and only then is the layout pass rescheduled. Another
     * update within 100 ms pushes that pass back again.
     */
    @Override
    public void onLocationChanged(PositionManager pm, double latitude,
            double longitude) {
        if (isLog) {
            Log.i(TAG, "onLocationChanged>>>" + "latitude=" + latitude
                    + ";longitude=" + longitude);
        }
        tvLocationInfo.setText("latitude=" + latitude + ";longitude="
                + longitude);
        isLocationUpdated = true;

        searchTargets();
        updateTargetsWithinMyPosition(targetDatasInMaxRange, pm.getCurrentOrientationDegrees());
        updateTargetHandler.removeMessages(MSG_UPDATE_TARGET);
        updateTargetHandler.sendEmptyMessageDelayed(MSG_UPDATE_TARGET, TIME_MSG);
        if (explorerListener != null) {
            explorerListener.onLocationChanged(this, latitude, longitude);
        }
    }


    /**
     * Checks for a flip from the change in getOrientationValue3 between calls. It then refreshes
     * every target's angle to the new heading, truncated to an int, and reschedules the layout
     * pass 80 ms ahead, that is 100 - (int)(100 * 0.2).
     */
    @Override
    public void onOrientationChanged(PositionManager pm, float degrees) {
        tvOrientationInfo.setText("degrees=" + degrees);
        tvValues.setText(PositionManager.getTextForValues());
        tvOrientationValues.setText(PositionManager.getTextForOrientationValues());
        
        float degreesFlip = PositionManager.getOrientationValue3();
        
        // While no target covers the center, the count restarts on each call, so only jumps made
        // while a target is centered can add up.
        if(!isTargetInCenterArea) {
            degreeChangedCount = 0;
        }

        // Example: last value 5, now 30, a change of 25, so the count reaches 1, meets the limit
        // and resets, and the center check runs if it is enabled.
        if(Math.abs(degreesFlip - lastDegreesFlip) > 20) {
            degreeChangedCount ++;
            if(degreeChangedCount >= DEGREE_CHANGE_LIMIT_AS_FLIP){
                degreeChangedCount = 0;
                // ====== true at once while there's one target ,because only
                // one target can be seen on center area
                if (isNeedCheckCenter) {
                    checkValidTargetInCenterArea();
                    }
            }
        }
        lastDegrees = degrees;
        // Stored after the check, so the next call compares against this reading.
        lastDegreesFlip = degreesFlip;
        
        updateTargetsWithinMyPosition(targetDatasInMaxRange, (int) degrees);
        updateTargetHandler.removeMessages(MSG_UPDATE_TARGET);
        updateTargetHandler.sendEmptyMessageDelayed(MSG_UPDATE_TARGET, TIME_MSG - (int)(TIME_MSG*0.2));
        if (explorerListener != null) {
            explorerListener.onOrientationChanged(this, degrees);
        }
    }

    @Override
    public void onLocationLost(PositionManager pm) {
        Log.i(TAG, "onLocationLost>>>");
    }

    // ======= below are for extend interfaces =========
    public void setTargetAdapter(TargetAdapter adapter) {
        // The target layer gets the same adapter; searchTargets does nothing while it is unset.
        targetAdapter = adapter;
        targetLayerVg.setTargetAdapter(targetAdapter);
        
    }

    public int getDegreesInSight() {
        return degreesInSight;
    }
    
    public double getDiscoveryRangeMin() {
        return discoveryRangeMin;
    }

    public void setDiscoveryRangeMin(double discoveryRangeMin) {
        this.discoveryRangeMin = discoveryRangeMin;
    }

    public double getDiscoveryRangeMax() {
        return discoveryRangeMax;
    }

    public void setDiscoveryRangeMax(double discoveryRangeMax) {
        this.discoveryRangeMax = discoveryRangeMax;
    }

    public void setDegreesInSight(int degreesInSight) {
        this.degreesInSight = degreesInSight;
    }

    /**
     * Returns without notifying until a location has arrived and an adapter is set. Otherwise it
     * asks the adapter for targets within discoveryRangeMax and splits them by distance into the
     * display and hidden lists in place; a null answer empties both. The listener then gets the
     * display list, which may be empty.
     */
    public void searchTargets() {
        if (!isLocationUpdated) {
            if (isLog) {
                Log.e(TAG, "searchTargets>>>>" + "isLocationUpdated=" + isLocationUpdated);
            }
            return;
        }
        if (targetAdapter == null) {
            if (isLog) {
                Log.e(TAG, "searchTargets>>>>targetAdapter is null");
            }
            return;
        }
        targetDatasInMaxRange = targetAdapter.findTargetDatasInDiscoveryRange(pm.getLatitude(),
                pm.getLongitude(), pm.getCurrentOrientationDegrees(),
                discoveryRangeMax);
        if (targetDatasInMaxRange == null) {
            if (isLog) {
                Log.e(TAG, "searchTargets>>>>targetDatasInMaxRange is null");
            }
            targetDatasInDisplayRange.clear();
            targetDatasInHiddenRange.clear();
            
        } else {
            if (isLog) {
                Log.e(TAG, "searchTargets>>>>targetDatasInMaxRange.size()="
                        + targetDatasInMaxRange.size());
            }
            
            targetDatasInDisplayRange.clear();
            targetDatasInHiddenRange.clear();

            // sort to different sets
            PositionCalculator.sortTargetDatasToRangeList(targetDatasInMaxRange,
                    targetDatasInDisplayRange, targetDatasInHiddenRange,
                    discoveryRangeMin, discoveryRangeMax);
        }
        if (explorerListener != null) {
            explorerListener.onTargetListSearched(this, targetDatasInDisplayRange);
        }
    }

    /**
     * Returns the live field rather than a copy; its contents change on every search.
     */
    public List<TargetData> getTargetDatasInDisplayRange() {
        return targetDatasInDisplayRange;
    }
    
    public List<TargetData> getTargetDatasInHiddenRange() {
        return targetDatasInHiddenRange;
    }
    
    /**
     * Targets in sight as of the last layout pass, in display-range order: null before the first
     * pass or when the display-range list is empty, and an empty list when none of it is in sight.
     */
    private List<TargetData> currentDisplayingTargetViews;
    /**
     * Reports a flip only when exactly one displayed target spans the screen center; a second
     * match cancels it. The index is looked up with indexOf in the adapter's full list, and stays
     * -1 when that list is null or lacks the target.
     */
    private void checkValidTargetInCenterArea() {
        TargetData targetData = null;
        if (currentDisplayingTargetViews != null) {
            for (TargetData td : currentDisplayingTargetViews) {
                if (checkTargetInCenterArea(td)) {
                    if (targetData == null) {
                        targetData = td;
                    } else {
                        // more than one target in the center: no flip
                        targetData = null;
                        break;
                    }
                }
            }
        }
        if (targetData != null && explorerListener != null) {
            List<TargetData> listOfAllDatas = targetAdapter.getAllDataOfTargets();
            int index = -1;
            if (listOfAllDatas != null) {
                index = listOfAllDatas.indexOf(targetData);
            }
            explorerListener.onTargetFlippedInScreenCenter(this, targetData, index);
        }
    }

    /**
     * Strict on both sides: with a width of 1080 the center is 540, so a view at offset 500 and
     * width 100 counts, but one whose left edge is exactly 540 does not.
     */
    private boolean checkTargetInCenterArea(TargetData targetData) {
        int centerScreenX = super.getWidth() / 2;
        return centerScreenX > targetData.getOffsetXOnScreen() 
                && centerScreenX < (targetData.getOffsetXOnScreen() + targetData.getWidth());
    }
    
    /**
     * modify data's property .
     * @param targetData
     */
    private void handleTargetData(TargetData targetData){
        // Lets the adapter prepare the view, reads width and height only afterwards, then computes
        // where the target should sit: x from its angle, y centered vertically. Example: view
        // width 1080, target width 200, 60 degrees in sight and 10 degrees to the right give 440 +
        // 180 = 620, which is right of center.
        if(targetData != null){
            targetAdapter.prepareDisplayView(targetData);
            // A target that was out of sight on the previous pass (inSightAgo false) is treated as
            // new and starts from a screen edge.
            boolean isNewJoinOne = (!targetData.isInSightAgo() ? true : false);
            targetData.setInSightAgo(true);
            targetData.setVisible(true);
            int displayViewWidth = targetData.getWidth();
            int displayViewHeight = targetData.getHeight();
            int offsetXOnScreen = PositionCalculator.calculateOffsetOnScreen(getWidth(), degreesInSight,
                    targetData.getDegreesToUser(), displayViewWidth, (int)targetData.getDistanceToUser());
            int offsetYOnScreen = (getHeight() - displayViewHeight) / 2;
            
            targetData.setOffsetXOnScreen(offsetXOnScreen);
            targetData.setOffsetYOnScreen(offsetYOnScreen);
            
            // This only ever sets the flag; handlePositionChange is where it goes back to false.
            if((offsetXOnScreen < (getWidth()/2)) && (offsetXOnScreen + displayViewWidth) > (getWidth()/2)){
                isTargetInCenterArea = true;
            }
            
            if(isNewJoinOne){
                if (isLog) {
                    Log.i(TAG, "handleTargetData>>>" + "isNewJoinOne=" + isNewJoinOne);
                }
                int offsetXOnScreenFrom;
                // With a height of zero or less, the target is parked half off the nearer side
                // edge at the bottom, and another layout pass is scheduled in 100 ms. By then
                // inSightAgo is true, so that pass takes the else branch below.
                if (displayViewHeight <= 0) {
                    if (offsetXOnScreen < getWidth() / 2) {
                        offsetXOnScreenFrom = -displayViewWidth;
                        offsetXOnScreen = -displayViewWidth / 2;
                    } else {
                        offsetXOnScreenFrom = getWidth();
                        offsetXOnScreen = offsetXOnScreenFrom
                                - displayViewWidth / 2;
                    }
                    offsetYOnScreen = getHeight();
                } else {
                    // The start position is just off the left edge (-width) for targets left of
                    // center, or at the right edge (screen width) otherwise; 620 in the example
                    // starts from 1080.
                    if (offsetXOnScreen < getWidth() / 2) {
                        offsetXOnScreenFrom = -displayViewWidth;
                    } else {
                        offsetXOnScreenFrom = getWidth();
                    }
                }
                
                targetData.setxOnScreen(offsetXOnScreenFrom);
                targetData.setTargetXOnScreen(offsetXOnScreen);
                targetData.setyOnScreen(offsetYOnScreen);
                targetData.setTargetYOnScreen(offsetYOnScreen);
                
                if (displayViewHeight <= 0) {
                    updateTargetHandler.removeMessages(MSG_UPDATE_TARGET);
                    updateTargetHandler.sendEmptyMessageDelayed(MSG_UPDATE_TARGET, TIME_MSG);
                }
            }else {
                // Targets already shown keep their current x and only get a new destination x,
                // while y is set straight to the centered value.
                targetData.setxOnScreen(targetData.getxOnScreen());
                targetData.setTargetXOnScreen(offsetXOnScreen);
                targetData.setyOnScreen(offsetYOnScreen);
                targetData.setTargetYOnScreen(offsetYOnScreen);
            }
        }
    }
    
    /**
     * modify data's property for several times continuous position update ,may
     * be from compass or most possibly be from GPS
     */
    private void handlePositionChange() {
        // No limit on the count, so every display-range target in sight is kept, in list order.
        List<TargetData> targetDatasInDisplay = findTargetsInSightByDegrees(targetDatasInDisplayRange, Integer.MAX_VALUE);
        List<TargetData> lostList = new ArrayList<>();
        // Any target shown last pass but out of sight now is marked not in sight and hidden, so if
        // it returns, handleTargetData treats it as new again.
        if(currentDisplayingTargetViews != null){
            if (targetDatasInDisplay == null) {
                lostList = currentDisplayingTargetViews;
            }else {
                for (TargetData oldExist : currentDisplayingTargetViews) {
                    if(targetDatasInDisplay.indexOf(oldExist) == -1){
                        lostList.add(oldExist);
                    }
                }
            }
        }
        
        if(lostList != null){
            for (TargetData td : lostList) {
                td.setInSightAgo(false);
                td.setVisible(false);
            }
        }
        currentDisplayingTargetViews = targetDatasInDisplay;
        // With nothing in sight, the layer still gets the null or empty list. Then only the first
        // in-sight hidden-range target is looked for, which is enough to choose between the
        // hidden-range and not-found callbacks.
        if (targetDatasInDisplay == null || targetDatasInDisplay.size() <= 0) {
            isTargetInCenterArea = false;
            
            targetLayerVg.setListOfTargetViews(currentDisplayingTargetViews);

            List<TargetData> targetDatasInHidden = findTargetsInSightByDegrees(targetDatasInHiddenRange, 1);
            if (targetDatasInHidden == null || targetDatasInHidden.size() <= 0) {// only one near target is enough
                if (explorerListener != null) {
                    explorerListener.onTargetNotFoundInRange(this);
                }
            } else {
                if (explorerListener != null) {
                    explorerListener.onTargetFoundInHiddenRange(this, targetDatasInHidden);
                }
            }
            return;
        }
        
        // The listener hears about these targets before their offsets are recomputed below, so it
        // sees the previous pass's values for targets already shown.
        if(explorerListener != null){
            explorerListener.onTargetFoundInDisplayRange(this, targetDatasInDisplay);
        }
        for (TargetData targetData : targetDatasInDisplay) {
            handleTargetData(targetData);
        }

        // The layer gets the same list object that currentDisplayingTargetViews now holds.
        targetLayerVg.setListOfTargetViews(currentDisplayingTargetViews);
    }

    private boolean judgeRightOrLeftToUser(float targetDegreesToUser) {
        return targetDegreesToUser >= 0 ? true : false;
    }

    /**
     * find the nearest target to user current position
     * 
     * @param list
     * @return TargetData
     */
    private TargetData findClosestTarget(List<TargetData> list) {
        TargetData closestTarget = null;
        if (!isListValid(list)) {
            return closestTarget;
        }
        for (TargetData tv : list) {
            if (closestTarget == null) {
                closestTarget = tv;
            } else if (closestTarget.getDistanceToUser() > tv
                    .getDistanceToUser()) {
                closestTarget = tv;
            }
        }
        return closestTarget;
    }

    /**
     * find those targets who are inside player's mirror
     * 
     * @param list
     */
    private List<TargetData> findTargetsInSightByDegrees(List<TargetData> list, int limitNumber) {
        // Returns null for a null or empty input but an empty list when none is in sight; callers
        // treat both as nothing in sight. Scanning stops once limitNumber matches are collected,
        // so a limit of 1 yields at most the first.
        if(!isListValid(list)){
            return null;
        }
        int count = 0;
        List<TargetData> listInSight = new ArrayList<>();
        for (TargetData tv : list) {
            if(checkTargetInSightByDegrees(tv)){
                listInSight.add(tv);
                if(++count >= limitNumber) {
                    break;
                }
            }
        }
        return listInSight;
    }

    /**
     * Halving uses integer division: 60 gives |angle| < 30, so a target at exactly 30 degrees is
     * out, and an odd 45 gives 22.
     */
    private boolean checkTargetInSightByDegrees(TargetData target) {
        int degreesToUser = target.getDegreesToUser();
        degreesToUser = Math.abs(degreesToUser);
        return degreesToUser < degreesInSight / 2;
    }

    /**
     * Recomputes distance and signed angle inside each target, using pm's latest position and the
     * given heading, then reports the whole list; a null or empty list does nothing and reports
     * nothing.
     */
    private void updateTargetsWithinMyPosition(List<TargetData> list, int degrees) {
        if (!isListValid(list)) {
            return;
        }
        for (TargetData tv : list) {
            updateTargetWithingPosition(degrees, pm.getLatitude(), pm.getLongitude(), tv);
        }
        if (explorerListener != null) {
            explorerListener.onTargetListUpdated(this, list);
        }
    }

    /**
     * TargetData is passed as the PositionInfo to fill, so the results land on the target itself.
     */
    private void updateTargetWithingPosition(int degrees, double latitude,
            double longitude, TargetData target) {
        PositionCalculator
                .calculateTargetPositionInfo(target,
                        latitude,
                        longitude,
                        degrees, target.getLatitude(),
                        target.getLongitude(), true);
    }

    private boolean isListValid(List<TargetData> list) {
        return (list == null || list.size() == 0 ? false : true);
    }

    /**
     * Display limit and draw order live in the target layer; these members only forward to it.
     */
    public int getMaxDisplayTargetNumber() {
        return targetLayerVg.getMaxDisplayTargetNumber();
    }

    public void setMaxDisplayTargetNumber(int maxDisplayTargetNumber) {
        targetLayerVg.setMaxDisplayTargetNumber(maxDisplayTargetNumber);
    }
    
    public boolean isDrawFromFirstChild() {
        return targetLayerVg.isDrawFromFirstChild();
    }

    public void setDrawFromFirstChild(boolean drawFromFirstChild) {
        targetLayerVg.setDrawFromFirstChild(drawFromFirstChild);
    }
    
    /**
     * Runs on the thread that built the view. Every sender removes a pending MSG_UPDATE_TARGET
     * before posting, so at most one layout pass is queued at a time.
     */
    private Handler updateTargetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_TARGET:
                    handlePositionChange();
                    break;
                default :
                    break;
            }
        }
    };
    
    /**
     * Last getOrientationValue3 reading; it starts at 0, so the first heading update compares
     * against 0.
     */
    private float lastDegreesFlip = 0;
}
