/*
 * A response that carries either blocks or streets. Both lists are filled from repeated block or
 * street elements. isBlockList and isStreetList tell which kind arrived by comparing the stored
 * root element name.
 */
package com.telvolia.android.pojo.api;

import com.common.tools.xml.XmlMapping;

import java.util.List;

public class BlockOrStreetList extends BaseAPI {
	@XmlMapping(tagPath="block", genericType="com.telvolia.android.pojo.api.BlockVO", type = XmlMapping.TYPE_COLLECTION)
	private List<BlockVO> blockList;
	
	@XmlMapping(tagPath="street", genericType="com.telvolia.android.pojo.api.StreetVO", type = XmlMapping.TYPE_COLLECTION)
	private List<StreetVO> streetList;

	private static final long serialVersionUID = 440424221173215053L;
	
	public List<BlockVO> getBlockList() {
		return blockList;
	}
	public void setBlockList(List<BlockVO> blockList) {
		this.blockList = blockList;
	}
	public List<StreetVO> getStreetList() {
		return streetList;
	}
	public void setStreetList(List<StreetVO> streetList) {
		this.streetList = streetList;
	}
	/**
	 * Calling equals on the literal returns false rather than throwing when no root element was
	 * set.
	 */
	public boolean isBlockList(){
		return "blockList".equals(super.getRootElement());
	}
	public boolean isStreetList(){
		return "streetList".equals(super.getRootElement());
	}

	
}
