/*
 * Mutable holder for one tab, read and written by the tab-bar editor. A new tab starts off the bar
 * (slot -1) and offered in the grid, and every other field keeps its Java default until set.
 */
package lib.gt.tab;

/**
 * One tab for the tab-bar editor.
 */
public class TabInfo {

	/**
	 * Slot on the tab bar (0 to 4), or -1 when the tab is not on the bar.
	 */
	private int tabbarIndex = -1;
	private boolean selected;
	private int tabDrawableRes;
	private String tabId;
	/**
	 * This holds a string resource ID, not text, and stays 0 until set.
	 */
	private int tabName;
	private boolean showInGridView = true;

	public int getTabbarIndex() {
		return tabbarIndex;
	}

	/**
	 * There is no range check: any int is stored, though the editor uses slots 0 to 4 or -1.
	 */
	public void setTabbarIndex(int tabbarIndex) {
		this.tabbarIndex = tabbarIndex;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getTabDrawableRes() {
		return tabDrawableRes;
	}

	public void setTabDrawableRes(int tabDrawableRes) {
		this.tabDrawableRes = tabDrawableRes;
	}

	public String getTabId() {
		return tabId;
	}

	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	/**
	 * String resource of the tab's name.
	 */
	public int getTabName() {
		return tabName;
	}

	public void setTabName(int tabName) {
		this.tabName = tabName;
	}

	/**
	 * False for a tab that stays where it is on the bar and is not offered in the grid.
	 */
	public boolean isShowInGridView() {
		return showInGridView;
	}

	public void setShowInGridView(boolean showInGridView) {
		this.showInGridView = showInGridView;
	}
}
