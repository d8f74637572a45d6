package lib.gt.tab;

import java.util.List;

/**
 * Settings of the tab-bar editor ({@link EditPageActivity}), set by the caller before it starts
 * the editor, and the editor's result.
 */
public class TabConfig {

	/**
	 * Every tab: the ones on the bar (tabbarIndex 0 to 4) and the ones offered in the grid.
	 */
	public static List<TabInfo> sTabInfoList;

	/**
	 * Set by the editor when the user taps Done: the bar's tabs in slot order.
	 */
	public static List<TabInfo> sResultTabInfoList;

	/** String resource of the navigation bar title. */
	public static int sNavigationBarTitleTextRes;

	/** String resource of the Done button. */
	public static int sNavigationBarDoneTextRes;

	/** Drawable resource of the navigation bar background. */
	public static int sNavigationBarBackgroundRes;

	/** Drawable resource of the Done button background. */
	public static int sNavigationBarDoneButtonBackgroundRes;

	/** ARGB colour behind the grid. */
	public static int sGridViewBackgroundColor;

	/** Drawable resource of the tab bar background. */
	public static int sTabbarBackgroundRes;

	/** ARGB colour of a tab's text. */
	public static int sTabItemNormalTextColor;

	/** ARGB colour of the selected tab's text. */
	public static int sTabItemSelectedTextColor;

	/** Drawable resource behind the selected tab. */
	public static int sTabItemSelectedBackgroundRes;

	/** Drawable resource behind a tab picked to be moved, and behind a slot a tab is dragged over. */
	public static int sTabItemHighlightRes;

	/** Whether Back (key or button) may leave the editor without saving. */
	public static boolean sEnabledBackKey;

	/** Whether a tab's text is made smaller until it fits the tab's width. */
	public static boolean sAutoScaleTabItemTextSize;

	/** String resource of the description above the grid; 0 for none. */
	public static int sDescriptionStringRes;
}
