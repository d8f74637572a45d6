/*
 * Plain holder of one string setting, reachable through the public field or through its getter and
 * setter.
 */
package com.telvolia.android.bean;

/**
 * Holds the mobile banking hide/show setting of one info element. menu "1" lets the banner be
 * hidden or shown in the mobile banking page.
 */
public class XmlConfigMobileBankHiedeOrShowBean {
	public String menu;

	public String getMenu() {
		return menu;
	}

	public void setMenu(String menu) {
		this.menu = menu;
	}

}
