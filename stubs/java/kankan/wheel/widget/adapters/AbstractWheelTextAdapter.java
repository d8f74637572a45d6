// Stand-in for the android-wheel picker (kankan.wheel.widget.adapters.AbstractWheelTextAdapter): not the library, only what this app calls.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies a WheelView's rows: one view per item, either a plain TextView or a layout inflated
 * from a resource whose text view (found by id) shows getItemText(index).
 */
public abstract class AbstractWheelTextAdapter {

	/** Item resource meaning "build a plain TextView". */
	private static final int TEXT_VIEW_ITEM_RESOURCE = -1;
	/** Text resource meaning "the item view is the TextView itself". */
	private static final int NO_RESOURCE = 0;

	protected Context context;

	private final int mItemResource;
	private int mItemTextResource;
	private final List<DataSetObserver> mObservers = new ArrayList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context) {
		this(context, TEXT_VIEW_ITEM_RESOURCE, NO_RESOURCE);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		mItemResource = itemResource;
		mItemTextResource = itemTextResource;
	}

	public void setItemTextResource(int itemTextResource) {
		mItemTextResource = itemTextResource;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	/**
	 * Builds the row for index (or rebinds convertView) and sets its text.
	 */
	public View getItem(int index, View convertView, ViewGroup parent) {
		// There is no check of index against getItemsCount: the library's getItem returns null for
		// an index outside the items, while this one passes any index to getItemText.
		View view = convertView;
		if (view == null) {
			if (mItemResource == TEXT_VIEW_ITEM_RESOURCE) {
				TextView text = new TextView(context);
				text.setGravity(Gravity.CENTER);
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				text.setTextColor(0xFF101010);
				text.setLines(1);
				int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
				text.setPadding(pad, pad, pad, pad);
				view = text;
			} else {
				view = LayoutInflater.from(context).inflate(mItemResource, parent, false);
			}
		}
		TextView text = (TextView) (mItemTextResource == NO_RESOURCE ? view : view.findViewById(mItemTextResource));
		text.setText(getItemText(index));
		return view;
	}

	/**
	 * Tells the wheels showing this adapter to rebind and redraw their rows.
	 */
	protected void notifyDataChangedEvent() {
		for (int i = 0; i < mObservers.size(); i++) {
			mObservers.get(i).onChanged();
		}
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		mObservers.add(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		mObservers.remove(observer);
	}
}
