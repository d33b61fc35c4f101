/*
 * Describes one member row with a name, an absence value, two boolean flags and an unread count,
 * all changed only through plain accessors.
 */
package com.example.fitness.entity;

public class StudentAndCarBean {

	private String MemberId;
	private String ReallyName;
	private String IsAbsen;
	/**
	 * isSelect and IsRecive default to false and NotReadCount defaults to 0 until set, while the
	 * String fields start as null.
	 */
	private boolean isSelect;
	private boolean IsRecive;//是否接车

	/**
	 * NotReadCount is declared below these accessors, which Java allows because field order does
	 * not matter.
	 */
	public int getNotReadCount() {
		return NotReadCount;
	}

	public void setNotReadCount(int notReadCount) {
		NotReadCount = notReadCount;
	}

	private int NotReadCount;
	
	public String getMemberId() {
		return MemberId;
	}
	public void setMemberId(String memberId) {
		MemberId = memberId;
	}
	public String getReallyName() {
		return ReallyName;
	}
	public void setReallyName(String reallyName) {
		ReallyName = reallyName;
	}
	public String getIsAbsen() {
		return IsAbsen;
	}
	public void setIsAbsen(String isAbsen) {
		IsAbsen = isAbsen;
	}
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public boolean isRecive() {
		return IsRecive;
	}

	public void setRecive(boolean isRecive) {
		IsRecive = isRecive;
	}
	
}
