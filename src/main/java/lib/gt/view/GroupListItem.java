/*
 * A group of the grouped list that holds its children as an ArrayList and adds only a header name,
 * which is null when built without one.
 */
package lib.gt.view;

import java.util.ArrayList;

/**
 * A named group of an {@link OhGroupListView} that is itself the list of its children.
 */
public class GroupListItem<T> extends ArrayList<T> {

	private static final long serialVersionUID = 2871375296284906417L;

	private String groupName;

	public GroupListItem() {
	}

	public GroupListItem(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * The text of the group header.
	 */
	public String getGroupName() {
		return groupName;
	}
}
