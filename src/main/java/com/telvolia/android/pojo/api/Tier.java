/*
 * Tier rate read from the num and rate attributes, with a five-decimal copy of the rate kept for
 * display.
 */
package com.telvolia.android.pojo.api;

import com.common.tools.xml.XmlMapping;

public class Tier {
	@XmlMapping(tagPath=".", attributeName="num")
	private String tierNum;
	@XmlMapping(tagPath=".", attributeName="rate")
	private String rate;
	
	private String rateWithRound;
	
	public String getTierNum() {
		return tierNum;
	}
	public void setTierNum(String tierNum) {
		this.tierNum = tierNum;
	}
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		// Null is ignored. For example, " 2.5" stores "2.5" and "2.50000". Unparsable input still
		// stores the trimmed rate but leaves rateWithRound unchanged.
		if (rate != null) {
			this.rate = rate.trim();
			try {
				double rateDouble = Double.parseDouble(this.rate);
				this.rateWithRound = String.format("%.5f",  rateDouble);	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	public String getRateWithRound() {
		return rateWithRound;
	}
	
	
}
