/*
 * Builds the editor entirely in code in onCreate. The tabs in TabConfig.sTabInfoList are split
 * into the grid list, holding those shown in the grid, and the five-slot array, indexed by each
 * tab's bar index. Taps, long presses and drops all end in place, which edits mSlots and the tabs'
 * bar indexes; refreshAll then redraws the slots and the grid from that state. mPickedTab and
 * mPickedSlot hold a half-finished tap selection, at most one is set at a time, and place clears
 * both. TabConfig's static fields style the views and receive the result.
 */
package lib.gt.tab;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab-bar editor, built in code from {@link TabConfig}: a navigation bar (back, title, done),
 * a description, a grid of the tabs that can be placed and the five slots of the tab bar. The user
 * places a grid tab in a slot by tapping the tab and then the slot (or the slot and then the tab),
 * or by dragging the tab (long press) onto the slot. A tab already on the bar moves to the new slot
 * and the tab it replaces takes its old slot; a tab kept out of the grid keeps its slot. Done puts
 * the bar's tabs in slot order into {@link TabConfig#sResultTabInfoList} and finishes with result
 * code 1. Back leaves without a result only when {@link TabConfig#sEnabledBackKey} is set.
 */
public class EditPageActivity extends Activity {

	/**
	 * Extras holding animation resource ids for when the activity closes. If both are absent or 0,
	 * the default transition is used.
	 */
	static final String EXTRA_CLOSE_ENTER_ANIM = "lib.gt.tab.EXTRA_CLOSE_ENTER_ANIM";
	static final String EXTRA_CLOSE_EXIT_ANIM = "lib.gt.tab.EXTRA_CLOSE_EXIT_ANIM";

	/**
	 * Result code of Done (Activity.RESULT_FIRST_USER).
	 */
	private static final int RESULT_DONE = 1;

	private static final int SLOT_COUNT = 5;
	/**
	 * Ids of the slot views, in the same order as mSlots.
	 */
	private static final int[] SLOT_IDS = { R.id.tabItem0, R.id.tabItem1, R.id.tabItem2, R.id.tabItem3,
			R.id.tabItem4 };

	/**
	 * mSlots[i] is the tab in slot i, or null. place keeps this array and each placed tab's bar
	 * index in step.
	 */
	private final TabInfo[] mSlots = new TabInfo[SLOT_COUNT];
	private final TabItemView[] mSlotViews = new TabItemView[SLOT_COUNT];
	/**
	 * Grid tabs keep the order of TabConfig.sTabInfoList and never change while the activity runs;
	 * placing a tab does not take it out of the grid.
	 */
	private final List<TabInfo> mGridTabs = new ArrayList<TabInfo>();
	private BaseAdapter mGridAdapter;

	/**
	 * A grid tab waiting for a slot, or null.
	 */
	private TabInfo mPickedTab;
	/**
	 * A slot waiting for a grid tab, or -1.
	 */
	private int mPickedSlot = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as window features have to be requested before content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// A null list gives an empty grid and five empty slots.
		if (TabConfig.sTabInfoList != null) {
			for (TabInfo tab : TabConfig.sTabInfoList) {
				if (tab.isShowInGridView()) {
					mGridTabs.add(tab);
				}
				// An index outside 0 to 4, such as -1, leaves the tab off the bar. If two tabs
				// share an index, the later one keeps the slot.
				int index = tab.getTabbarIndex();
				if (index >= 0 && index < SLOT_COUNT) {
					mSlots[index] = tab;
				}
			}
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(TabConfig.sGridViewBackgroundColor);
		// The navigation bar is 44 dp high and the tab bar 49 dp.
		root.addView(createNavigationBar(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(44)));

		if (TabConfig.sDescriptionStringRes != 0) {
			TextView description = new TextView(this);
			description.setText(TabConfig.sDescriptionStringRes);
			description.setTextColor(TabConfig.sTabItemSelectedTextColor);
			description.setPadding(dp(10), dp(8), dp(10), dp(8));
			root.addView(description, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		// Height 0 with weight 1 lets the grid take all the height the bars and the description
		// leave.
		root.addView(createGridView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		root.addView(createTabBar(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(49)));
		setContentView(root);
		// The slots are filled only now because refreshSlots needs the slot views created by
		// createTabBar.
		refreshSlots();
	}

	private View createNavigationBar() {
		RelativeLayout bar = new RelativeLayout(this);
		bar.setId(R.id.navigation_bar);
		if (TabConfig.sNavigationBarBackgroundRes != 0) {
			bar.setBackgroundResource(TabConfig.sNavigationBarBackgroundRes);
		}

		// Without this option there is no cancel button, and onBackPressed ignores Back too, so
		// Done is the only way out through the screen.
		if (TabConfig.sEnabledBackKey) {
			Button back = new Button(this);
			back.setText(android.R.string.cancel);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			backParams.addRule(RelativeLayout.CENTER_VERTICAL);
			backParams.leftMargin = dp(5);
			bar.addView(back, backParams);
		}

		TextView title = new TextView(this);
		if (TabConfig.sNavigationBarTitleTextRes != 0) {
			title.setText(TabConfig.sNavigationBarTitleTextRes);
		}
		title.setTextColor(TabConfig.sTabItemSelectedTextColor);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		title.setTypeface(null, android.graphics.Typeface.BOLD);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		bar.addView(title, titleParams);

		Button done = new Button(this);
		if (TabConfig.sNavigationBarDoneTextRes != 0) {
			done.setText(TabConfig.sNavigationBarDoneTextRes);
		}
		if (TabConfig.sNavigationBarDoneButtonBackgroundRes != 0) {
			done.setBackgroundResource(TabConfig.sNavigationBarDoneButtonBackgroundRes);
		}
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
			}
		});
		RelativeLayout.LayoutParams doneParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		doneParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		doneParams.addRule(RelativeLayout.CENTER_VERTICAL);
		doneParams.rightMargin = dp(5);
		bar.addView(done, doneParams);
		return bar;
	}

	private View createGridView() {
		GridView grid = new GridView(this);
		grid.setId(R.id.grid_view);
		grid.setNumColumns(4);
		grid.setVerticalSpacing(dp(10));
		grid.setPadding(dp(5), dp(10), dp(5), dp(10));
		mGridAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mGridTabs.size();
			}

			@Override
			public Object getItem(int position) {
				return mGridTabs.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Views are reused, and each call sets both the tab and the highlight, so a reused
				// view keeps nothing of its previous tab.
				TabItemView view = convertView != null ? (TabItemView) convertView : new TabItemView(EditPageActivity.this);
				TabInfo tab = mGridTabs.get(position);
				view.setTab(tab, false);
				view.setHighlighted(tab == mPickedTab);
				return view;
			}
		};
		grid.setAdapter(mGridAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TabInfo tab = mGridTabs.get(position);
				// If a slot was picked first, it takes this tab at once. Otherwise the tap picks
				// the tab, or unpicks it when tapped again.
				if (mPickedSlot >= 0) {
					place(tab, mPickedSlot);
				} else {
					mPickedTab = tab == mPickedTab ? null : tab;
					refreshAll();
				}
			}
		});
		grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				TabInfo tab = mGridTabs.get(position);
				// The tab itself travels as the drag's local state, which the slot listeners read.
				// Returning true when the drag starts consumes the long press.
				return view.startDrag(ClipData.newPlainText("tabId", tab.getTabId()), new View.DragShadowBuilder(view),
						tab, 0);
			}
		});
		return grid;
	}

	private View createTabBar() {
		LinearLayout bar = new LinearLayout(this);
		bar.setId(R.id.tab_bar);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		if (TabConfig.sTabbarBackgroundRes != 0) {
			bar.setBackgroundResource(TabConfig.sTabbarBackgroundRes);
		}
		for (int i = 0; i < SLOT_COUNT; i++) {
			final int slot = i;
			final TabItemView slotView = new TabItemView(this);
			slotView.setId(SLOT_IDS[i]);
			slotView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A picked grid tab goes into this slot. With no tab picked, a replaceable
					// slot is picked, or unpicked if it was already picked.
					if (mPickedTab != null) {
						place(mPickedTab, slot);
					} else if (isReplaceable(slot)) {
						mPickedSlot = mPickedSlot == slot ? -1 : slot;
						refreshAll();
					}
				}
			});
			slotView.setOnDragListener(new View.OnDragListener() {
				@Override
				public boolean onDrag(View v, DragEvent event) {
					switch (event.getAction()) {
					case DragEvent.ACTION_DRAG_STARTED:
						// A slot whose tab cannot leave declines at drag start, so it gets no more
						// events until the drag ends.
						return event.getLocalState() instanceof TabInfo && isReplaceable(slot);
					case DragEvent.ACTION_DRAG_ENTERED:
						slotView.setHighlighted(true);
						return true;
					case DragEvent.ACTION_DRAG_EXITED:
						slotView.setHighlighted(false);
						return true;
					case DragEvent.ACTION_DROP:
						place((TabInfo) event.getLocalState(), slot);
						return true;
					case DragEvent.ACTION_DRAG_ENDED:
						// Whether or not a drop happened, redrawing from mSlots clears the
						// highlight set on ENTERED.
						refreshSlots();
						return true;
					default:
						return true;
					}
				}
			});
			mSlotViews[i] = slotView;
			bar.addView(slotView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
		}
		return bar;
	}

	/**
	 * A slot takes a new tab unless its tab is kept out of the grid (it could not be put back).
	 */
	private boolean isReplaceable(int slot) {
		// Example: a slot holding a tab with isShowInGridView false refuses both taps and drops.
		return mSlots[slot] == null || mSlots[slot].isShowInGridView();
	}

	/**
	 * Puts the tab in the slot. A tab already on the bar leaves its old slot to the tab it replaces;
	 * otherwise the replaced tab leaves the bar.
	 */
	private void place(TabInfo tab, int slot) {
		// Placing a tab in its own slot changes nothing but still clears the picks.
		if (isReplaceable(slot) && mSlots[slot] != tab) {
			TabInfo replaced = mSlots[slot];
			int from = tab.getTabbarIndex();
			// A tab is really on the bar only when the slot at its index holds it, and then the
			// two tabs swap. Example: with A in slot 1 and B in slot 3, place(A, 3) puts B in slot
			// 1 with index 1 and A in slot 3 with index 3.
			if (from >= 0 && from < SLOT_COUNT && mSlots[from] == tab) {
				mSlots[from] = replaced;
				if (replaced != null) {
					replaced.setTabbarIndex(from);
				}
			} else if (replaced != null) {
				// A tab coming from the grid pushes the slot's tab off the bar, marking it with
				// index -1.
				replaced.setTabbarIndex(-1);
			}
			mSlots[slot] = tab;
			tab.setTabbarIndex(slot);
		}
		mPickedTab = null;
		mPickedSlot = -1;
		refreshAll();
	}

	private void refreshAll() {
		refreshSlots();
		mGridAdapter.notifyDataSetChanged();
	}

	private void refreshSlots() {
		for (int i = 0; i < SLOT_COUNT; i++) {
			mSlotViews[i].setTab(mSlots[i], true);
			mSlotViews[i].setHighlighted(i == mPickedSlot);
		}
	}

	private void done() {
		List<TabInfo> result = new ArrayList<TabInfo>(SLOT_COUNT);
		// Empty slots are skipped, so the list holds 0 to 5 tabs in slot order with the gaps
		// closed. Example: tabs in slots 0, 2 and 4 become list items 0, 1 and 2.
		for (TabInfo tab : mSlots) {
			if (tab != null) {
				result.add(tab);
			}
		}
		// The result travels in a static field rather than in an intent extra.
		TabConfig.sResultTabInfoList = result;
		setResult(RESULT_DONE);
		finish();
	}

	@Override
	public void onBackPressed() {
		// With the option off, Back is swallowed.
		if (TabConfig.sEnabledBackKey) {
			super.onBackPressed();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// This runs after super.finish because overridePendingTransition must follow finish to set
		// the closing transition.
		int enterAnim = getIntent().getIntExtra(EXTRA_CLOSE_ENTER_ANIM, 0);
		int exitAnim = getIntent().getIntExtra(EXTRA_CLOSE_EXIT_ANIM, 0);
		if (enterAnim != 0 || exitAnim != 0) {
			overridePendingTransition(enterAnim, exitAnim);
		}
	}

	private int dp(int value) {
		// Adding 0.5 rounds to the nearest pixel. Example: 49 dp at density 1.5 is 73.5, plus 0.5
		// gives 74 px.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * A tab's icon above its name. On the bar, the selected tab gets the selected background and
	 * text colour; a highlighted item (picked, or a slot under a drag) gets the highlight.
	 */
	private static class TabItemView extends LinearLayout {

		private static final float TEXT_SIZE_SP = 11;
		private static final float MIN_TEXT_SIZE_SP = 6;

		private final ImageView mIcon;
		private final TextView mText;
		private TabInfo mTab;
		private boolean mOnBar;

		TabItemView(Context context) {
			super(context);
			setOrientation(LinearLayout.VERTICAL);
			setGravity(Gravity.CENTER);
			float density = context.getResources().getDisplayMetrics().density;
			// The icon is 24 dp square, truncated rather than rounded.
			int iconSize = (int) (24 * density);
			mIcon = new ImageView(context);
			mIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
			addView(mIcon, new LinearLayout.LayoutParams(iconSize, iconSize));
			mText = new TextView(context);
			mText.setSingleLine(true);
			mText.setGravity(Gravity.CENTER_HORIZONTAL);
			addView(mText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			setPadding(0, (int) (4 * density), 0, (int) (4 * density));
		}

		void setTab(TabInfo tab, boolean onBar) {
			mTab = tab;
			mOnBar = onBar;
			// The selected look applies only on the bar; grid items always use the normal colours.
			boolean selected = onBar && tab != null && tab.isSelected();
			if (tab == null) {
				mIcon.setImageDrawable(null);
				mText.setText(null);
			} else {
				mIcon.setImageResource(tab.getTabDrawableRes());
				// The tab name is a string resource id, and 0 means no name.
				if (tab.getTabName() != 0) {
					mText.setText(tab.getTabName());
				} else {
					mText.setText(null);
				}
			}
			mIcon.setSelected(selected);
			mText.setTextColor(selected ? TabConfig.sTabItemSelectedTextColor : TabConfig.sTabItemNormalTextColor);
			fitText();
		}

		void setHighlighted(boolean highlighted) {
			// A highlight wins over the selected background. With no highlight resource set, a
			// highlighted item looks the same as one that is not highlighted.
			if (highlighted && TabConfig.sTabItemHighlightRes != 0) {
				setBackgroundResource(TabConfig.sTabItemHighlightRes);
			} else if (mOnBar && mTab != null && mTab.isSelected() && TabConfig.sTabItemSelectedBackgroundRes != 0) {
				setBackgroundResource(TabConfig.sTabItemSelectedBackgroundRes);
			} else {
				setBackgroundDrawable(null);
			}
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// The width is known only after layout, so the text is fitted again whenever the size
			// changes.
			fitText();
		}

		/**
		 * Makes the text smaller until it fits the width, when TabConfig asks for it.
		 */
		private void fitText() {
			// Each pass starts again from the full 11 sp, so a wider view or shorter text can grow
			// back.
			mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
			int available = getWidth() - getPaddingLeft() - getPaddingRight();
			// Before layout the width is 0, so the text stays at 11 sp.
			if (!TabConfig.sAutoScaleTabItemTextSize || available <= 0) {
				return;
			}
			CharSequence text = mText.getText();
			float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
			float size = TEXT_SIZE_SP * scaledDensity;
			float minSize = MIN_TEXT_SIZE_SP * scaledDensity;
			// A copy of the paint, so trial sizes do not touch the TextView's own paint.
			Paint paint = new Paint(mText.getPaint());
			paint.setTextSize(size);
			// Shrinks one pixel at a time, stopping once the text fits or the size reaches 6 sp.
			// Example: with scaledDensity 2 the size starts at 22 px and goes no lower than 12 px.
			while (size > minSize && paint.measureText(text, 0, text.length()) > available) {
				size -= 1;
				paint.setTextSize(size);
			}
			// Pixel unit here, because size is already in pixels.
			mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}
}
