/*
 * Describes an available app version: version number, update notes, download address, and whether
 * the update is mandatory. ForceUpdate is a primitive boolean, so it reads false until it is set.
 */
package com.example.fitness.entity;

//版本更新
public class VersionShellObj {

	private String VersionNo;
	private String UpdateContent;
	private String Url;//下载地址
	private boolean ForceUpdate;//是否强制更新

	public String getVersionNo() {
		return VersionNo;
	}

	public void setVersionNo(String versionNo) {
		VersionNo = versionNo;
	}

	public String getUpdateContent() {
		return UpdateContent;
	}

	public void setUpdateContent(String updateContent) {
		UpdateContent = updateContent;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public boolean isForceUpdate() {
		return ForceUpdate;
	}

	public void setForceUpdate(boolean forceUpdate) {
		ForceUpdate = forceUpdate;
	}
}
