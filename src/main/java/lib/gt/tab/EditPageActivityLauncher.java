/*
 * Opens the tab-bar editor for a result. The caller's own open animations are applied right after
 * the start, while the two close animations travel as intent extras for the editor to use when it
 * finishes.
 */
package lib.gt.tab;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the tab-bar editor with animations. The result arrives in the caller's
 * onActivityResult with result code 1 and {@link TabConfig#sResultTabInfoList}.
 */
public class EditPageActivityLauncher {

	/**
	 * The request code given to startActivityForResult, so onActivityResult sees 0 for this
	 * editor.
	 */
	private static final int REQUEST_CODE_EDIT_PAGE = 0;

	/**
	 * @param enterAnim
	 *            animation of the editor opening
	 * @param exitAnim
	 *            animation of the caller while the editor opens
	 * @param closeEnterAnim
	 *            animation of the caller while the editor closes
	 * @param closeExitAnim
	 *            animation of the editor closing
	 */
	public static void startEditPageActivity(Activity activity, int enterAnim, int exitAnim, int closeEnterAnim,
			int closeExitAnim) {
		Intent intent = new Intent(activity, EditPageActivity.class);
		intent.putExtra(EditPageActivity.EXTRA_CLOSE_ENTER_ANIM, closeEnterAnim);
		intent.putExtra(EditPageActivity.EXTRA_CLOSE_EXIT_ANIM, closeExitAnim);
		activity.startActivityForResult(intent, REQUEST_CODE_EDIT_PAGE);
		// Must come after startActivityForResult, because the pending transition applies to the
		// activity change just requested.
		activity.overridePendingTransition(enterAnim, exitAnim);
	}
}
