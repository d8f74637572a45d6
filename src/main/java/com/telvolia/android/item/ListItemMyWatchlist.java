/*
 * Renders one saved valuation in a watchlist row and handles its two-step delete gesture.
 * fillDataWithVo copies the valuation's date, description and market value into the inflated views
 * and keeps the object for getVo. In edit mode a remove icon appears. Tapping it rotates the icon
 * and reveals a delete button, tapping it again rotates it back, and a tap on the delete button
 * goes to the OnItemClickListener for the removal itself.
 */
package com.telvolia.android.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.telvolia.android.R;
import com.telvolia.android.pojo.api.ValuationVO;

import lib.gt.view.OhTextView;

public class ListItemMyWatchlist extends LinearLayout implements View.OnClickListener {

	private final String TAG = "ListItemMyWatchlist";

	private View btnRemove = null;
	private View btnDetail = null;

	private OhTextView tvDate = null;
	private OhTextView tvDescription = null;
	private OhTextView tvValueLabel = null;
	private OhTextView tvMarketValue = null;
	private OhTextView mDeleteButton;
	private ValuationVO vo = null;

	private OnItemClickListener listener;

	/**
	 * Mirrors the delete button's visibility; setDeleteButtonVisible changes both together, so
	 * resetRemoveButton and onClick can rely on this flag instead of querying the view.
	 */
	private boolean mDeleteButtonVisible;

	public ListItemMyWatchlist(Context context) {
		super(context);
		setupViews();
	}

	private void setupViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.listitem_my_watchlist, this);

		btnRemove = super.findViewById(R.id.listitem_my_watchlist_remove);
		tvDate = (OhTextView) super.findViewById(R.id.listitem_my_watchlist_date);
		tvDescription = (OhTextView) super.findViewById(R.id.listitem_my_watchlist_description);

		btnDetail = super.findViewById(R.id.listitem_my_watchlist_detail); // group
																			// view

		tvValueLabel = (OhTextView) super.findViewById(R.id.listitem_my_watchlist_valueLabel);
		tvMarketValue = (OhTextView) super.findViewById(R.id.listitem_my_watchlist_marketValue);
		mDeleteButton = (OhTextView) super.findViewById(R.id.listitem_my_mywatchlist_delete_btn);

		btnRemove.setOnClickListener(this);
		mDeleteButton.setOnClickListener(this);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * vo must not be null, since its getters are called directly.
	 */
	public void fillDataWithVo(ValuationVO vo) {
		this.vo = vo;

		tvValueLabel.updateText();

		tvDate.setText(vo.getDateTime());
		tvDescription.setText(vo.getDescription());
		tvMarketValue.setText(vo.getMarketValue());
		mDeleteButton.updateText();
	}

	public ValuationVO getVo() {
		return vo;
	}

	/**
	 * Toggle between edit mode
	 */
	public void setEditMode(boolean isEditMode) {

		// Leaving edit mode stops any running rotation and hides the delete button before the
		// remove icon is hidden, so the row returns to its plain state.
		if (!isEditMode) {
			btnRemove.clearAnimation();
			setDeleteButtonVisible(false);
		}
		btnRemove.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
		btnDetail.setSelected(isEditMode);
	}

	public void setDeleteButtonVisible(boolean visible) {
		this.mDeleteButtonVisible = visible;
		mDeleteButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void resetRemoveButton(boolean animate) {
		// Does nothing when the delete button is already hidden. animate chooses the animated
		// rotate-back over an instant reset.
		if (mDeleteButtonVisible) {
			if (animate) {
				Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_back_0);
				btnRemove.startAnimation(anim);
			} else {
				btnRemove.clearAnimation();
			}
			setDeleteButtonVisible(false);
		}
	}

	public interface OnItemClickListener {

		void onRemoveIconClick(ListItemMyWatchlist item);

		void onRemoveButtonClicked(ListItemMyWatchlist item);

	}

	@Override
	public void onClick(View v) {
		// With no listener set, taps do nothing at all, including the icon animation and the
		// delete button toggle.
		if (listener != null) {
			int id = v.getId();

			if (id == R.id.listitem_my_watchlist_remove) {
				if (!mDeleteButtonVisible) {
					Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_to_90);
					btnRemove.startAnimation(anim);
					setDeleteButtonVisible(true);
				} else {
					resetRemoveButton(true);
				}
				// The listener is called after the toggle, so the delete button has already been
				// shown or hidden by then.
				listener.onRemoveIconClick(this);

			} else if (id == R.id.listitem_my_mywatchlist_delete_btn) {
				listener.onRemoveButtonClicked(this);
			}
		}
	}

}
