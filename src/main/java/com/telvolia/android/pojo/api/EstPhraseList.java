/*
 * Holds estate entries parsed from two node types: multi-building entries from estphaseNode and
 * single-building entries from singleBlgNode. getEstPhraseList merges both into one list, and
 * setSingleEstateList flags each single-building item so the two kinds can still be told apart
 * after merging.
 */
package com.telvolia.android.pojo.api;

import com.common.tools.xml.XmlMapping;

import java.util.ArrayList;
import java.util.List;

/**
 * 屋苑/多幢屋苑/（单）幢屋苑批注列表
 *  
 *
 */
public class EstPhraseList extends BaseAPI {
	@XmlMapping(tagPath="estphaseNode", genericType="com.telvolia.android.pojo.api.EstPhraseVO", type = XmlMapping.TYPE_COLLECTION)
	private List<EstPhraseVO> estPhraseList;
	@XmlMapping(tagPath="singleBlgNode", genericType="com.telvolia.android.pojo.api.EstPhraseVO", type = XmlMapping.TYPE_COLLECTION)
	private List<EstPhraseVO> singleEstateList;// 单幢屋苑列表
	
	private static final long serialVersionUID = 440424221173215053L;
	
	/**
	 * Builds a new list each call, with multi-building entries first and then single-building
	 * ones. The result is never null, and changing it leaves the stored lists untouched.
	 */
	public List<EstPhraseVO> getEstPhraseList() {
		List<EstPhraseVO> allEstateList = new ArrayList<EstPhraseVO>();
		if(estPhraseList != null && estPhraseList.size() >0 ){
			allEstateList.addAll(estPhraseList);
		}
		if(singleEstateList != null && singleEstateList.size() >0){
			allEstateList.addAll(singleEstateList);
		}
		return allEstateList;
	}
	public void setEstPhraseList(List<EstPhraseVO> estPhraseList) {
		this.estPhraseList = estPhraseList;
	}
	public List<EstPhraseVO> getSingleEstateList() {
		return singleEstateList;
	}
	/**
	 * The flag is set only when the list passes through this setter.
	 */
	public void setSingleEstateList(List<EstPhraseVO> singleEstateList) {
		this.singleEstateList = singleEstateList;
		if(singleEstateList != null){
			for(EstPhraseVO vo: singleEstateList){
				vo.setSingleEstate(true);
			}
		}
	}
	/**
	 * Returns the stored list itself, which may be null, unlike getEstPhraseList.
	 */
	public List<EstPhraseVO> getMultiEstateList(){
		return this.estPhraseList;
	}
	
}
