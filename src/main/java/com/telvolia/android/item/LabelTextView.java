/*
 * Shows a label and a selected value for a location picker, keeping the choices for a wheel
 * selector in parallel lists. A fillWith method loads one data set, putting each item's code in
 * keyList and its display text in stringList at the same index. setTextByIndex then picks an
 * index, shows that text and records it, and getKeyByWheelIndex and isSingleForSelectedItem read
 * the same index back. setTextNA, setTextEmpty and resetSelected move the index back to 0, while
 * setEnable and setDisable switch between the hint in black and a blank value in gray.
 */
package com.telvolia.android.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.Log;

import com.telvolia.android.R;
import com.telvolia.android.pojo.api.BlockVO;
import com.telvolia.android.pojo.api.EstPhraseVO;
import com.telvolia.android.pojo.api.Floor;
import com.telvolia.android.pojo.api.StreetVO;
import com.telvolia.android.pojo.api.Unit;
import com.telvolia.android.pojo.data.MortgageDistrictVO;
import com.telvolia.android.service.local.LocalDataSource;

import java.util.ArrayList;
import java.util.List;

import lib.gt.view.OhLabelRightTextView;

/**
 * 
 * Unified LabelTextView for locate area
 */
public class LabelTextView extends OhLabelRightTextView {
	private static final String TAG = "LabelTextView";
	private static final String TEXT_NA = "N/A";
	private static final String TEXT_EMPTY = " ";
	private ColorStateList cslBlack = null;
	private ColorStateList cslGray = null;
	/**
	 * Index last passed to setTextByIndex, or 0 after a reset; it refers to the same position in
	 * keyList, stringList and isSingleList.
	 */
	private int selectedWheelIndex = 0;
	private String selectedString = null;
	private String[] regionArray;
	private List<String> keyList = null;
	private List<String> stringList = null;
	private List<Boolean> isSingleList = null; // for estate
	private List<String> floorAndUnitStringList = null;

	public LabelTextView(Context context) {
		super(context);
		init();
	}

	public LabelTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		cslBlack = super.getContext().getResources().getColorStateList(R.color.black);
		cslGray = super.getContext().getResources().getColorStateList(R.color.gray);

		// isInEditMode is true inside the layout editor preview, where the style is not applied.
		if (!isInEditMode()) {
			textView.setTextAppearance(getContext(), R.style.mortgage_valuation_txt);
		}

		keyList = new ArrayList<String>();
		stringList = new ArrayList<String>();
		isSingleList = new ArrayList<Boolean>();
		floorAndUnitStringList = new ArrayList<String>();
	}

	public void showHint() {
		textView.setTextRes(R.string.mortgage_valuation_please_select);
	}

	public void setColorGray(boolean isGray) {
		labelView.setTextColor(isGray ? cslGray : cslBlack);
		textView.setTextColor(isGray ? cslGray : cslBlack);
	}

	/**
	 * Loads only display strings from resources and leaves keyList as it was, so a region is read
	 * back by index rather than by key.
	 */
	public void fillWithRegions() {
		regionArray = getResources().getStringArray(R.array.mortgage_valuation_region_array);
		stringList.clear();
		for (String s : regionArray)
			stringList.add(s);
	}

	public void fillWithDistricts(int regionIndex) {
		LocalDataSource.MortgageRegion[] regionArray = LocalDataSource.MortgageRegion.values();

		// The index follows the declaration order of MortgageRegion; an out-of-range index returns
		// before clearing, so the previous lists stay in place.
		if (regionIndex < 0 || regionIndex >= regionArray.length) {
			return;
		}

		List<MortgageDistrictVO> districtList = LocalDataSource.getInstance().readDistrictsByRegionForMortgage(
				regionArray[regionIndex]);

		keyList.clear();
		stringList.clear();
		// A null result from the data source leaves both lists empty.
		if (districtList != null) {
			for (MortgageDistrictVO districtVo : districtList) {
				keyList.add(districtVo.getKey());
				stringList.add(districtVo.getDistrict());
			}
		}
	}

	public void fillWithEstates(List<EstPhraseVO> estatePhraseList) {
		keyList.clear();
		stringList.clear();
		isSingleList.clear();
		if (estatePhraseList != null) {
			for (EstPhraseVO estPhraseVo : estatePhraseList) {
				isSingleList.add(estPhraseVo.isSingleEstate());
				keyList.add(estPhraseVo.getCode());
				stringList.add(estPhraseVo.getDesc());
			}
		}
	}

	public void fillWithBlocks(List<BlockVO> blockList) {
		keyList.clear();
		stringList.clear();
		if (blockList != null) {
			for (BlockVO blockVo : blockList) {
				keyList.add(blockVo.getCode());
				stringList.add(blockVo.getDesc());
			}
		}
	}

	public void fillWithStreets(List<StreetVO> streetList) {
		keyList.clear();
		stringList.clear();
		if (streetList != null) {
			for (StreetVO streetVo : streetList) {
				keyList.add(streetVo.getCode());
				stringList.add(streetVo.getDesc());
			}
			Log.d(TAG, "fill street complete: size : " + streetList.size());
		}
	}

	/**
	 * Each text is the mortgage_floor format filled with the floor's getClearZero value, while the
	 * key stays the floor code.
	 */
	public void fillWithFloors(List<Floor> floorList) {
		keyList.clear();
		stringList.clear();
		floorAndUnitStringList.clear();
		if (floorList != null) {
			for (Floor floor : floorList) {
				keyList.add(floor.getCode());
				stringList.add(getContext().getString(R.string.mortgage_floor, floor.getClearZero()));
			}
		}
	}

	public void fillWithUnit(List<Unit> unitList) {
		keyList.clear();
		stringList.clear();
		if (unitList != null) {
			for (Unit unit : unitList) {
				keyList.add(unit.getCode());
				stringList.add(getContext().getString(R.string.mortgage_unit, unit.getClearZero()));
			}
		}
	}

	public List<String> getStringList() {
		return stringList;
	}

	/**
	 * The index is stored even when it is out of range, but the text and selectedString change
	 * only for a valid position; with 3 items, index 3 leaves the old text showing.
	 */
	public void setTextByIndex(int index) {
		selectedWheelIndex = index;
		if (stringList != null && selectedWheelIndex >= 0 && selectedWheelIndex < stringList.size()) {
			selectedString = stringList.get(selectedWheelIndex);
			super.setText(selectedString);
		}
	}

	public void resetSelected() {
		selectedWheelIndex = 0;
		selectedString = null;
	}

	/**
	 * Like setTextEmpty, this moves the index to 0, so a later getKeyByWheelIndex returns the
	 * first key when one exists.
	 */
	public void setTextNA() {
		super.setText(TEXT_NA);
		selectedWheelIndex = 0;
		selectedString = TEXT_NA;
	}

	public void setTextEmpty() {
		super.setText(TEXT_EMPTY);
		selectedWheelIndex = 0;
		selectedString = TEXT_EMPTY;
	}

	public int getSelectedWheelIndex() {
		return selectedWheelIndex;
	}

	/**
	 * Throws IndexOutOfBoundsException when the stored index has no key, for example before any
	 * fill or after setTextByIndex with a value past the end.
	 */
	public String getKeyByWheelIndex() {
		return keyList.get(selectedWheelIndex);
	}

	public boolean isSingleForSelectedItem() {
		return isSingleByIndex(selectedWheelIndex);
	}

	/**
	 * Positions past the end of isSingleList count as not single.
	 */
	private boolean isSingleByIndex(int index) {
		if (index < isSingleList.size()) {
			return isSingleList.get(index);
		} else {
			return false;
		}
	}

	/**
	 * setDisable resets the selection to index 0 through setTextEmpty, while setEnable shows the
	 * hint without touching the stored index or string.
	 */
	public void setDisable() {
		super.setEnabled(false);
		setTextEmpty();
		setColorGray(true);
	}

	public void setEnable() {
		super.setEnabled(true);
		showHint();
		setColorGray(false);
	}
}
