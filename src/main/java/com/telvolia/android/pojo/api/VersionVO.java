/*
 * Holds the result of a version check read from the status, version and url elements under
 * wlb/checkVersion, and decides from status whether an update is needed.
 */
package com.telvolia.android.pojo.api;

import com.common.tools.xml.XmlMapping;
import com.telvolia.android.util.CommonUtil;

public class VersionVO extends BaseAPI
{
	private static final long serialVersionUID = 7749815833065641241L;

	@XmlMapping(tagPath = "wlb/checkVersion/status")
	private String status;
	@XmlMapping(tagPath = "wlb/checkVersion/version")
	private String version;
	@XmlMapping(tagPath = "wlb/checkVersion/url")
	private String urlString;

	public String getStatus() {
		return status;
	}

	/**
	 * A null status is ignored and the current value is kept. Otherwise blanks are removed through
	 * CommonUtil.replaceBlank before the value is stored.
	 */
	public void setStatus(String status) {
		if (status != null) {
			this.status = CommonUtil.replaceBlank(status);
		}
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrlString() {
		return urlString;
	}

	public void setUrlString(String urlString) {
		this.urlString = urlString;
	}

	/**
	 * Returns true only when status parses to the integer 1, so "01" counts. A null status, "2" or
	 * non-numeric text all give false, because the NumberFormatException is dropped.
	 */
	public boolean isNeedUpdate() {
		boolean flag = false;
		if (status != null) {
			try {
				if (Integer.parseInt(status) == 1) {
					flag = true;
				} else {
					flag = false;
				}
			} catch (NumberFormatException e) {

			}
		}
		return flag;
	}

}
