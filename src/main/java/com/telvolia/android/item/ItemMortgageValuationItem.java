/*
 * Drives a cascading property-valuation form: region, district, estate, block or street, floor and
 * unit rows, each picked from a wheel dialog. Region, district and unit lists are filled locally.
 * Estate, block and floor lists come from FetchDataAsyncTask, whose onPostExecute fills or unlocks
 * the row and opens the wheel. onChanged writes the wheel position back to whichever row wheelText
 * names, and resetItemsBelow unlocks the next row while locking those further down. Sending checks
 * the stored send limit, builds a key from the picked rows in SendAsyncTask, and on success shows
 * a result view and stores the limit minus one.
 */
package com.telvolia.android.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.common.tools.log.Log;
import com.telvolia.android.R;
import com.telvolia.android.activity.TabActivity;
import com.telvolia.android.adapter.WheelTextAdapter;
import com.telvolia.android.fragment.mortgage.MortgageFragment;
import com.telvolia.android.pojo.api.BaseAPI;
import com.telvolia.android.pojo.api.BlockOrStreetList;
import com.telvolia.android.pojo.api.BlockVO;
import com.telvolia.android.pojo.api.EstPhraseList;
import com.telvolia.android.pojo.api.EstPhraseVO;
import com.telvolia.android.pojo.api.Floor;
import com.telvolia.android.pojo.api.FloorAndUnitList;
import com.telvolia.android.pojo.api.StreetVO;
import com.telvolia.android.pojo.api.ValuationVO;
import com.telvolia.android.service.SettingsManager;
import com.telvolia.android.service.api.APIManager;
import com.telvolia.android.util.DebugUtil;
import com.telvolia.android.util.GTWidgets;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

import lib.gt.ga.v2.GAManager;
import lib.gt.util.OhAsyncTask;
import lib.gt.view.OhTextView;

import org.apache.log4j.Logger;

/**
 * 物業估價
 */
public class ItemMortgageValuationItem extends LinearLayout implements
		View.OnClickListener, OnWheelChangedListener {

	private static final String TAG = "ItemMortgageValuationItem";
	/**
	 * Row tags in top-to-bottom order; one is copied into wheelText when a row is clicked so
	 * onChanged can tell which row the open wheel belongs to.
	 */
	private static final String[] itemName = { "region", "distic", "estate",
			"block", "floor", "unit" };

	/**
	 * Request-type tags passed as params[0] to FetchDataAsyncTask and compared with equals both in
	 * doInBackground and in onPostExecute.
	 */
	private static final String AT_PARAM_ESTATE = "AT_PARAM_ESTATE";
	private static final String AT_PARAM_BLOCK = "AT_PARAM_BLOCK";
	private static final String AT_PARAM_FLOOR = "AT_PARAM_FLOOR";
	private static final String AT_PARAM_FLOOR_SINGLE = "AT_PARAM_FLOOR_SINGLE";

	/**
	 * Loaded once in the constructor and reused by switchToHomeView to slide the form back in and
	 * the result out.
	 */
	private Animation leftInAnim = null;
	private Animation rightOutAnim = null;

	private Context mContext;
	private MortgageFragment mFragment;

	private boolean isFirst;

	private LabelTextView ltvRegion;
	private LabelTextView ltvDistrict;
	private LabelTextView ltvEstate;
	private LabelTextView ltvBlock;
	private LabelTextView ltvFloor;
	private LabelTextView ltvUnit;
	private OhTextView btnSend;
	private OhTextView btnClear;
	private LinearLayout linLayer;

	/**
	 * At most one wheel dialog is kept; showWheelDialog dismisses the previous one before building
	 * a new one.
	 */
	private ItemWheelDialog mWheelDialog;
	private WheelTextAdapter mWheelAdapter;

	/** Block row lists streets instead of blocks (floor / unit rows hidden) */
	private boolean mBlockRowIsStreet;

	/**
	 * Set on click, before any fetch starts, so it still names the clicked row when the wheel
	 * opens after the data arrives.
	 */
	private String wheelText;

	/* 當前樓層列表 */
	private List<Floor> floorList = new ArrayList<Floor>();

	Logger logger = DebugUtil.getLogger();

	/**
	 * Created only after a successful send and kept so updateLanguage can relabel the result view.
	 */
	private ItemMortgageResultItem mResultItem;

	/** 物業估價可送數上限 */
	private int sendLimit;

	/**
	 * The latest send; a new send cancels the previous task before starting another.
	 */
	private SendAsyncTask sendAsyncTask;

	public ItemMortgageValuationItem(Context context, MortgageFragment f) {
		super(context);
		mContext = context;
		mFragment = f;
		isFirst = true;
		sendAsyncTask = null;
		leftInAnim = AnimationUtils.loadAnimation(mContext, R.anim.left_in);
		rightOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.right_out);
		// setupViews ends in clearData, so a new form starts with only the region row enabled and
		// the block row in block mode.
		setupViews();
	}

	private void setupViews() {
		LayoutInflater inflater = (LayoutInflater) super.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout's children to this view, which is why
		// the findViewById calls below find them.
		inflater.inflate(R.layout.item_mortgage_valuation, this);
		/** 地區 */
		ltvRegion = (LabelTextView) findViewById(R.id.item_mortgage_valuation_region);
		ltvRegion.setLabel(R.string.mortgage_valuation_region);

		/** 身處地點 */
		ltvDistrict = (LabelTextView) findViewById(R.id.item_mortgage_valuation_district);
		ltvDistrict.setLabel(R.string.mortgage_valuation_district);

		/** 屋苑 */
		ltvEstate = (LabelTextView) findViewById(R.id.item_mortgage_valuation_estate);
		ltvEstate.setLabel(R.string.mortgage_valuation_estate);

		/** 座數名 */
		ltvBlock = (LabelTextView) findViewById(R.id.item_mortgage_valuation_block);
		ltvBlock.setLabel(R.string.mortgage_valuation_block);

		/** 樓層 */
		ltvFloor = (LabelTextView) findViewById(R.id.item_mortgage_valuation_floor);
		ltvFloor.setLabel(R.string.mortgage_valuation_floor);

		/** 單位 */
		ltvUnit = (LabelTextView) findViewById(R.id.item_mortgage_valuation_unit);
		ltvUnit.setLabel(R.string.mortgage_valuation_unit);

		btnSend = (OhTextView) findViewById(R.id.item_mortgage_valuation_send);
		btnClear = (OhTextView) findViewById(R.id.item_mortgage_valuation_clear);
		linLayer = (LinearLayout) findViewById(R.id.item_mortgage_valuation_linlayer);

		btnSend.setOnClickListener(this);
		btnClear.setOnClickListener(this);
		ltvRegion.setOnClickListener(this);
		ltvDistrict.setOnClickListener(this);
		ltvEstate.setOnClickListener(this);
		ltvBlock.setOnClickListener(this);
		ltvFloor.setOnClickListener(this);
		ltvUnit.setOnClickListener(this);

		clearData();

	}

	@Override
	public void onClick(View v) {
		// Rows are told apart by view id. Region and district lists are built locally and shown at
		// once, estate, block and floor go through a network task, and unit reuses the list filled
		// when floors loaded or the floor wheel moved.
		if (v.getId() == btnSend.getId()) {
			sendData();
		} else if (v.getId() == btnClear.getId()) {
			clearData();
		} else if (v.getId() == ltvRegion.getId()) {
			/* 要先查出地區資料 */
			resetBlockRow();
			// Unlocks district, clears its pick and locks every row below it.
			resetItemsBelow(v);

			wheelText = itemName[0];
			ltvRegion.fillWithRegions();
			showWheelDialog(ltvRegion.getStringList());
			// Shows the first entry as the default pick before the user scrolls the wheel.
			ltvRegion.setTextByIndex(0);
		} else if (v.getId() == ltvDistrict.getId()) {
			resetBlockRow();
			resetItemsBelow(v);

			wheelText = itemName[1];
			// The district list depends on which region the region wheel currently selects.
			ltvDistrict.fillWithDistricts(ltvRegion
					.getSelectedWheelIndex());
			showWheelDialog(ltvDistrict.getStringList());
			ltvDistrict.setTextByIndex(0);
		} else if (v.getId() == ltvEstate.getId()) {
			// Rows below and the block row are reset only in onPostExecute, after estates load
			// and the list is not empty. A failed or empty load keeps the current picks.
			wheelText = itemName[2];
			String districtKey = ltvDistrict.getKeyByWheelIndex();
			OhAsyncTask task = new FetchDataAsyncTask();
			task.start(AT_PARAM_ESTATE, districtKey);
		} else if (v.getId() == ltvBlock.getId()) {

			// Without a loaded estate list there is no estate key to ask blocks for, so only an
			// alert is shown.
			if (ltvEstate.getStringList().size() == 0) {
				GTWidgets.getInstance()
						.showSingleAlertDialog(
								R.string.mortgage_mortgage_dialog_no_datas);

				return;
			}

			// A single-block estate has no block list; onChanged then shows N/A on the block row
			// and unlocks the floor row directly.
			if (ltvEstate
					.isSingleForSelectedItem()) {
				GTWidgets.getInstance().showSingleAlertDialog(
						R.string.mortgage_mortgage_dialog_single);
				return;
			}

			wheelText = itemName[3];
			String estateKey = ltvEstate
					.getKeyByWheelIndex();
			OhAsyncTask task = new FetchDataAsyncTask();
			task.start(AT_PARAM_BLOCK, estateKey);
		} else if (v.getId() == ltvFloor.getId()) {
			// Floors of a single-block estate are fetched by estate key; otherwise by the selected
			// block's key.
			if (ltvEstate
					.isSingleForSelectedItem()) {
				wheelText = itemName[4];
				String estateKey = ltvEstate
						.getKeyByWheelIndex();
				OhAsyncTask task = new FetchDataAsyncTask();
				task.start(AT_PARAM_FLOOR_SINGLE, estateKey);
			} else {
				wheelText = itemName[4];
				String floorKey = ltvBlock
						.getKeyByWheelIndex();
				OhAsyncTask task = new FetchDataAsyncTask();
				task.start(AT_PARAM_FLOOR, floorKey);
			}
		} else if (v.getId() == ltvUnit.getId()) {
			wheelText = itemName[5];
			// The unit list was filled by the floor fetch (from the first floor) or by onChanged
			// when the floor wheel moved.
			showWheelDialog(ltvUnit.getStringList());
			ltvUnit.setTextByIndex(0);
		}
	}

	/**
	 * Each call builds a fresh dialog and adapter on the fragment's TabActivity and registers this
	 * view as the wheel's change listener.
	 */
	private void showWheelDialog(List<?> objects) {
		if (mWheelDialog != null) {
			mWheelDialog.dismiss();
			mWheelDialog = null;
		}
		TabActivity activity = mFragment.getTabActivity();
		mWheelDialog = new ItemWheelDialog(activity);
		WheelView wv = mWheelDialog.getWheelView();

		mWheelAdapter = new WheelTextAdapter(activity);
		mWheelAdapter.setData(objects);
		wv.setViewAdapter(mWheelAdapter);
		wv.setCurrentItem(-1);
		wv.addChangingListener(this);

		mWheelDialog.show();

	}

	/**
	 * 輪子改變選項後
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Each real move updates the adapter's highlighted index and then the text of the row
		// named by wheelText.
		if (oldValue != newValue) {
			mWheelAdapter.setSelectedIndex(newValue);
			/* 設定文字 */
			if (wheelText.equals(itemName[0])) {
				ltvRegion.setTextByIndex(newValue);
			} else if (wheelText.equals(itemName[1])) {
				ltvDistrict.setTextByIndex(newValue);
			} else if (wheelText.equals(itemName[2])) {
				ltvEstate.setTextByIndex(newValue);

				// Picking a single-block estate skips the block row and unlocks floor; picking any
				// other estate asks for a block and locks floor until blocks are chosen.
				if (ltvEstate.isSingleForSelectedItem()) {
					ltvBlock.setTextNA();
					ltvFloor.showHint();
					ltvFloor.setEnable();
				} else {
					ltvBlock.showHint();
					ltvFloor.setDisable();
				}

			} else if (wheelText.equals(itemName[3])) {
				ltvBlock.setTextByIndex(newValue);
			} else if (wheelText.equals(itemName[4])) {
				ltvFloor.setTextByIndex(newValue);
				// 由floor變更內容
				Floor floor = floorList.get(newValue);
				// floorList is filled in the same order as the floor row's list, so the wheel
				// index maps straight to a Floor; moving to index 2 loads the third floor's units
				// into the unit row.
				ltvUnit.fillWithUnit(floor.getUnitList());
			} else if (wheelText.equals(itemName[5])) {
				ltvUnit.setTextByIndex(newValue);
			}
		}
	}

	/**
	 * 設定RowBlock 為座數
	 */
	private void resetBlockRow() {
		setBlockRow(false);
	}

	/**
	 * Street mode relabels the block row and hides floor and unit with INVISIBLE, so the rows keep
	 * their space in the layout.
	 */
	private void setBlockRow(boolean isStreet) {
		mBlockRowIsStreet = isStreet;
		ltvBlock.setLabel(isStreet ? R.string.mortgage_valuation_street
				: R.string.mortgage_valuation_block);
		ltvFloor.setVisibility(isStreet ? INVISIBLE : VISIBLE);
		ltvUnit.setVisibility(isStreet ? INVISIBLE : VISIBLE);
	}

	private void clearData() {
		resetBlockRow();

		ltvRegion.setEnable();
		ltvDistrict.setDisable();
		ltvEstate.setDisable();
		ltvBlock.setDisable();
		ltvFloor.setDisable();
		ltvUnit.setDisable();
	}

	/**
	 * Each branch unlocks the row just below the given one, clears its pick and locks any rows
	 * further down; the unit row has no branch because nothing sits below it.
	 */
	private void resetItemsBelow(View view) {
		if (view.getId() == ltvRegion.getId()) {
			ltvDistrict.setEnable();
			ltvDistrict.resetSelected();
			ltvEstate.setDisable();
			ltvBlock.setDisable();
			ltvFloor.setDisable();
			ltvUnit.setDisable();
		} else if (view.getId() == ltvDistrict.getId()) {
			ltvEstate.setEnable();
			ltvEstate.resetSelected();
			ltvBlock.setDisable();
			ltvFloor.setDisable();
			ltvUnit.setDisable();

		} else if (view.getId() == ltvEstate
				.getId()) {
			ltvBlock.setEnable();
			ltvBlock.resetSelected();
			ltvFloor.setDisable();
			ltvUnit.setDisable();
		} else if (view.getId() == ltvBlock.getId()) {
			ltvFloor.setEnable();
			ltvFloor.resetSelected();
			ltvUnit.setDisable();
		} else if (view.getId() == ltvFloor.getId()) {
			ltvUnit.setEnable();
			ltvUnit.resetSelected();
		}
	}

	/**
	 * 發送資料
	 */
	private void sendData() {
		// Read from settings on each send and kept in the field so SendAsyncTask can store the
		// value minus one after success.
		this.sendLimit = getSendLimit();

		// A limit of zero or below blocks the send and shows the limit-reached alert.
		if (sendLimit > 0) {
			// 判斷Block 條列狀況
			if (!mBlockRowIsStreet) {
				
				// Blocks need a picked unit before sending. Streets send with the street key
				// alone. A unit row not picked shows " " (disabled) or the hint (enabled).
				String unitText = ltvUnit.getText().toString().trim();
				boolean hasSelectedUnit = !unitText.equals("")
						&& !unitText.equals(mContext.getString(R.string.mortgage_valuation_please_select));
				if (!hasSelectedUnit) {
					GTWidgets.getInstance().showSingleAlertDialog(
							R.string.mortgage_valuation_select_item);
					return;
				}
			}
			
			// In street mode the unit check above is skipped and the send goes ahead with the
			// street key only.
			switchToDetailView();
		} else {
			GTWidgets.getInstance().showSingleAlertDialog(
					R.string.mortgage_valuation_send_over);
		}

	}

	public void updateLanguage() {
		ltvRegion.updateText();
		ltvDistrict.updateText();
		ltvEstate.updateText();
		ltvBlock.updateText();
		ltvFloor.updateText();
		ltvUnit.updateText();
		btnSend.updateText();
		btnClear.updateText();
		// After relabelling, all picks are locked again and only region stays enabled.
		clearData();

		if (mResultItem != null) {
			mResultItem.changeLanugage();
		}
	}

	private void switchToDetailView() {

		if (sendAsyncTask != null) {
			sendAsyncTask.cancel();
		}

		sendAsyncTask = new SendAsyncTask();
		sendAsyncTask.start();
	}

	/** 切換回估價輸入畫面 */
	public void switchToHomeView() {
		// The result layer is looked up through the parent view; the form slides in from the left
		// while the result slides out to the right.
		LinearLayout linLayerResuNew = (LinearLayout) ((LinearLayout) getParent())
				.findViewById(R.id.item_mortgage_valuation_layer);
		linLayer.startAnimation(leftInAnim);
		linLayerResuNew.startAnimation(rightOutAnim);
		linLayer.setVisibility(VISIBLE);
		linLayerResuNew.setVisibility(INVISIBLE);

	}

	/**
	 * 是否顯示估價結果頁
	 * 
	 * @return 結果是否顯示中
	 */
	public boolean isShowingResultView() {
		// Treats the result as showing whenever the form layer is not VISIBLE, so both INVISIBLE
		// and GONE count.
		return linLayer != null && linLayer.getVisibility() != VISIBLE;
	}

	/**
	 * params[0] is one of the AT_PARAM tags and params[1] the parent key. doInBackground fills
	 * block, floor and unit rows and floorList itself, while estates are filled in onPostExecute;
	 * the response is kept in api so onPostExecute can check success.
	 */
	private class FetchDataAsyncTask extends OhAsyncTask {

		final APIManager apiManager = APIManager.getInstance();

		private String atParamType = null;

		private BaseAPI api = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			GTWidgets.getInstance().showProgressDialog();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Kept in a field because onPostExecute receives only the result list and must branch
			// on the same tag.
			atParamType = params[0].toString();
			List<?> resultObject = null;
			// Any exception leaves resultObject null, which onPostExecute reports as a network
			// error.
			try {
				Log.d(TAG, "atParamType >> " + atParamType);
				// 查Estate
				if (atParamType.equals(AT_PARAM_ESTATE)) {
					String districtKey = params[1].toString();
					// get estate
					EstPhraseList estateList = apiManager
							.listEstate(districtKey);
					List<EstPhraseVO> displayEstList = estateList
							.getEstPhraseList();
					api = estateList;
					resultObject = displayEstList;

				} else if (atParamType.equals(AT_PARAM_BLOCK)) {
					String estateKey = params[1].toString();
					Log.e(TAG, "estateKey = " + estateKey);
					BlockOrStreetList blockList = apiManager
							.listBlock(estateKey);

					Log.d(TAG, "blockList.getRootElement = " + blockList.getRootElement()
							+ " , isStreet ? " + blockList.isStreetList());

					// A block request may answer with streets; the row is filled to match here,
					// but the row label and floor/unit visibility are switched in onPostExecute.
					if (blockList.isStreetList()) {
						List<StreetVO> displayBlockList = blockList
								.getStreetList();
						ltvBlock.fillWithStreets(displayBlockList);
						resultObject = displayBlockList;
					} else {
						List<BlockVO> displayBlockList = blockList
								.getBlockList();
						ltvBlock.fillWithBlocks(displayBlockList);
						resultObject = displayBlockList;
					}

					api = blockList;

				} else if (atParamType.equals(AT_PARAM_FLOOR)) {
					String blockKey = params[1].toString();
					FloorAndUnitList floorList = apiManager
							.listFloorAndUnit(blockKey);
					List<Floor> displayFloorList = floorList.getFloorList();

					// 將取出的floor's unit list放到暫存區
					ItemMortgageValuationItem.this.floorList.clear();
					// The shared floor list is replaced so that floor wheel indexes in onChanged
					// point into this response.
					ItemMortgageValuationItem.this.floorList
							.addAll(displayFloorList);
					ltvFloor.fillWithFloors(displayFloorList);

					// 預設帶入第一個
					if (displayFloorList.size() > 0) {
						// The first floor's units are loaded up front, matching the first floor
						// shown as the default pick.
						Floor floor = displayFloorList.get(0);
						ltvUnit.fillWithUnit(floor.getUnitList());
					}
					api = floorList;
					resultObject = displayFloorList;

				} else if (atParamType.equals(AT_PARAM_FLOOR_SINGLE)) {
					String estateKey = params[1].toString();
					FloorAndUnitList floorList = apiManager
							.listFloorAndUnitForSingleBlock(estateKey);
					List<Floor> displayFloorList = floorList.getFloorList();

					// 將取出的floor's unit list放到暫存區
					ItemMortgageValuationItem.this.floorList.clear();
					ItemMortgageValuationItem.this.floorList
							.addAll(displayFloorList);
					ltvFloor.fillWithFloors(displayFloorList);

					if (displayFloorList.size() > 0) {
						Floor floor = displayFloorList.get(0);
						ltvUnit.fillWithUnit(floor.getUnitList());
					}

					api = floorList;
					resultObject = displayFloorList;

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultObject;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);

			GTWidgets.getInstance().hideProgressDialog();

			if (result == null) {
				GTWidgets
						.getInstance()
						.showSingleAlertDialog(R.string.tips_network_connect_error);
			} else if (result instanceof List) {
				// A response that reached the server but failed shows the server's own error
				// message.
				if (api != null && !api.isRequestSuccess()) {
					GTWidgets.getInstance().showSingleAlertDialog(
							api.getErrorMessage());

				} else {
					// The block row's street or block mode is set before the empty check, so even
					// an empty answer switches the label.
					if (api instanceof BlockOrStreetList) {
						BlockOrStreetList bosl = (BlockOrStreetList) api;
						boolean isStreet = bosl.isStreetList();
						setBlockRow(isStreet);
					}

					List<?> list = (List<?>) result;
					// Returning here skips the row resets below, so an empty estate answer leaves
					// earlier picks in place.
					if (list.size() == 0) {
						GTWidgets
								.getInstance()
								.showSingleAlertDialog(
										R.string.mortgage_mortgage_dialog_no_datas);
						return;
					}

					// Estates are filled and rows below reset only now, after data arrived and is not
					// empty.
					if (atParamType.equals(AT_PARAM_ESTATE)) {

						// Estates, unlike the other lists, are put into their row here on the UI
						// thread, and only when the answer is not empty.
						ltvEstate.fillWithEstates(((EstPhraseList) api).getEstPhraseList());
						resetBlockRow();
						resetItemsBelow(ltvEstate);

						showWheelDialog(ltvEstate.getStringList());
						ltvEstate.setTextByIndex(0);
					} else if (atParamType.equals(AT_PARAM_BLOCK)) {

						// Unlocks floor and clears its pick, since a new block list makes any old
						// floor choice stale.
						resetItemsBelow(ltvBlock);

						showWheelDialog(ltvBlock.getStringList());
						// 座數預設第一個
						ltvBlock.setTextByIndex(0);

					} else if (atParamType.equals(AT_PARAM_FLOOR)) {

						resetItemsBelow(ltvFloor);

						showWheelDialog(ltvFloor.getStringList());
						// 樓層預設第一個
						ltvFloor.setTextByIndex(0);
					} else if (atParamType.equals(AT_PARAM_FLOOR_SINGLE)) {

						resetItemsBelow(ltvFloor);

						showWheelDialog(ltvFloor.getStringList());
						// 單一樓層預設第一筆資料
						ltvFloor.setTextByIndex(0);
					}
				}
			}
		}

	}

	/**
	 * Builds the valuation key from the current picks. Street mode pads the street key with seven
	 * '0' characters, e.g. "S12" becomes "S120000000". A single-block estate joins estate, floor
	 * and unit keys; any other estate joins block, floor and unit keys.
	 */
	private class SendAsyncTask extends OhAsyncTask {

		final APIManager apiManager = APIManager.getInstance();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			GTWidgets.getInstance().showProgressDialog();
		}

		@Override
		protected Object doInBackground(Object... params) {
			String key;
			if (mBlockRowIsStreet) {
				key = String
						.format("%s0000000", ltvBlock.getKeyByWheelIndex());
				Log.d(TAG, "Sending for street: " + key);
			} else {
				if (ltvEstate
						.isSingleForSelectedItem()) {
					key = ltvEstate.getKeyByWheelIndex()
							+ ltvFloor.getKeyByWheelIndex()
							+ ltvUnit.getKeyByWheelIndex();
				} else {
					key = ltvBlock.getKeyByWheelIndex()
							+ ltvFloor.getKeyByWheelIndex()
							+ ltvUnit.getKeyByWheelIndex();
				}
			}
			// Only the key is sent; the other three arguments are passed as null.
			return apiManager.sendPropertyValuation(key, null,
					null, null);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			GTWidgets.getInstance().hideProgressDialog();

			// 判定是失敗還是成功
			boolean isSend = false;

			if (result == null) {
				GTWidgets
						.getInstance()
						.showSingleAlertDialog(R.string.tips_network_connect_error);
			} else {
				// Any non-null result is taken to be a ValuationVO.
				ValuationVO returnValue = (ValuationVO) result;

				if (returnValue != null) {
					// 失敗要出傳送失敗
					if (!returnValue.isRequestSuccess()) {
						GTWidgets.getInstance().showSingleAlertDialog(
								returnValue.getErrorMessage());
					} else {
						isSend = true;

						// The tracked screen name starts with the activity's language, which
						// requires the context to be a TabActivity.
						GAManager.getInstance()
								.trackView(((TabActivity) getContext()).getLanguage() + " - Mortgage - Result");
						Log.i("adc", ((TabActivity) getContext()).getLanguage() + " - Mortgage - Result");
					}
				}
			}

			// 傳送成功
			if (isSend) {
				// The form is locked back to its starting state before the result view takes over.
				clearData();
				// The result item receives the send button and the form layer so it can manage
				// switching between the two views.
				mResultItem = new ItemMortgageResultItem(mContext, btnSend,
						linLayer, ItemMortgageResultItem.TOPIC_TO_VALUATION, (ValuationVO) result);

				mResultItem
						.getViewToDetailByValuation((ValuationVO) result
								);

				// 我們自訂的 Mortgage Fragment 圖層//判斷的索引編號(11)
				if (mFragment != null) {
					mFragment
							.setCurrentShowingViewFlag(MortgageFragment.DISPLAY_VIEW_VALUATION_RESULT);
					mFragment.updateHeaderButtons();
				}

				// Only successful sends use up a try: a limit of 3 read at send time is stored as
				// 2 afterwards, while failed sends leave it unchanged.
				int userSendLimit = sendLimit - 1;
				SettingsManager.getInstance().saveValuationSendLimit(
						userSendLimit);
			}
		}
	}

	/**
	 * 取得可送單次數
	 * 
	 * @return Integer <br>
	 *         回傳次數
	 */
	private int getSendLimit() {
		// The same stored count that SendAsyncTask lowers after each successful send.
		return SettingsManager.getInstance().getValuationValidSendLimit();
	}

	/**
	 * 重置物業估價
	 */
	public void reset() {
		// Locks the picks again, hides the result layer found inside this view, and shows the form
		// layer.
		clearData();

		if (linLayer != null) {

			View resulView = findViewById(R.id.item_mortgage_valuation_layer);
			if (resulView != null) {
				resulView.setVisibility(INVISIBLE);
			}
			if (linLayer != null) {
				linLayer.setVisibility(VISIBLE);
			}
		}
	}
}
