package lib.gt.fragment;

/**
 * A clip shown as the content of a tab in a {@link TabContainerFragment}.
 */
public class TabClipFragment extends ClipFragment {

	/**
	 * Fragments need a public no-argument constructor so the system can re-create them.
	 */
	public TabClipFragment() {
	}
}
