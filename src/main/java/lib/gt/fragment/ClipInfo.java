/*
 * A plain settings object that TabManager pushes on a tab stack. The destination class is
 * instantiated by name when the clip is first displayed, and the name becomes the fragment's tag.
 * TabManager reads the four animation ids when pushing or popping. The package-private fragment
 * field links the info to its live fragment; TabManager sets and clears it, and uses it to find a
 * shown clip again.
 */
package lib.gt.fragment;

/**
 * Describes one clip (page) of a tab: the fragment class to show, its name, an optional request
 * parameter for the fragment, and the animations used when it is pushed and when the clips above
 * it are popped.
 */
public class ClipInfo {

	/**
	 * Instantiated through Fragment.instantiate by its class name, so the class needs a public
	 * no-argument constructor.
	 */
	private Class<? extends ClipFragment> destFragment;
	private String name;
	private Object requestParameter;

	/**
	 * Used when this clip is pushed: the enter animation for this clip and the exit animation for
	 * the clip it covers.
	 */
	private int enterAnimationResId;
	/**
	 * When both the enter and exit ids used for a transition are 0, TabManager applies no custom
	 * animations.
	 */
	private int exitAnimationResId;

	/**
	 * Used when the clip above this one is popped: the enter animation for this clip and the exit
	 * animation for the popped clip.
	 */
	private int backEnterAnimationResId;
	private int backExitAnimationResId;

	/**
	 * The fragment shown for this clip while it is in a tab stack; null before it is shown and after
	 * it is removed, so the same info can be pushed again.
	 */
	ClipFragment fragment;

	public ClipInfo() {
	}

	public Class<? extends ClipFragment> getDestFragment() {
		return destFragment;
	}

	public void setDestFragment(Class<? extends ClipFragment> destFragment) {
		this.destFragment = destFragment;
	}

	/**
	 * The name is also the tag of the clip's fragment.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getRequestParameter() {
		return requestParameter;
	}

	public void setRequestParameter(Object requestParameter) {
		this.requestParameter = requestParameter;
	}

	public int getEnterAnimationResId() {
		return enterAnimationResId;
	}

	public void setEnterAnimationResId(int enterAnimationResId) {
		this.enterAnimationResId = enterAnimationResId;
	}

	public int getExitAnimationResId() {
		return exitAnimationResId;
	}

	public void setExitAnimationResId(int exitAnimationResId) {
		this.exitAnimationResId = exitAnimationResId;
	}

	public int getBackEnterAnimationResId() {
		return backEnterAnimationResId;
	}

	public void setBackEnterAnimationResId(int backEnterAnimationResId) {
		this.backEnterAnimationResId = backEnterAnimationResId;
	}

	public int getBackExitAnimationResId() {
		return backExitAnimationResId;
	}

	public void setBackExitAnimationResId(int backExitAnimationResId) {
		this.backExitAnimationResId = backExitAnimationResId;
	}
}
