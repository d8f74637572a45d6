/*
 * Response object holding the floors of one block. The XmlMapping annotation collects the floor
 * elements into floorList as Floor objects, and the getter makes sure callers always get a list
 * they can iterate.
 */
package com.telvolia.android.pojo.api;

import com.common.tools.xml.XmlMapping;

import java.util.ArrayList;
import java.util.List;

/**
 * Floors of a block, each with its units.
 */
public class FloorAndUnitList extends BaseAPI {
	@XmlMapping(tagPath="floor", genericType="com.telvolia.android.pojo.api.Floor", type = XmlMapping.TYPE_COLLECTION)
	private List<Floor> floorList;

	private static final long serialVersionUID = -2837445466617071346L;

	/**
	 * Never null: empty when no floor arrived.
	 */
	public List<Floor> getFloorList() {
		if (floorList == null) {
			floorList = new ArrayList<Floor>();
		}
		return floorList;
	}
	/**
	 * A null passed here is replaced by a new empty list at the next getFloorList call.
	 */
	public void setFloorList(List<Floor> floorList) {
		this.floorList = floorList;
	}
	
}
