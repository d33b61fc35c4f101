/*
 * Describes one entry in the car-pooling list: the ride's id, time, seat count, route, city and
 * note, its full and join status codes, and the phone numbers and name of whoever started it. It
 * implements Serializable and has only String fields, so an instance can be written to an object
 * stream as a whole. Every value is raw text, and none of the button states tied to IsFull and
 * IsJoin is computed in this class.
 */
package com.example.fitness.entity;

import java.io.Serializable;

/**
 * 拼车列表实体
 *
 */
public class CarpolingEntity implements Serializable{
	private String PickUpCarId;
	private String PickUpTime;
	private String PeopleAmount;
	private String Source;
	private String Destination;
	private String IsFull;//拼车是否满员"0表示没满员  1表示满员(判断IsFull==1，则按钮状态将变“此车已满”)
	private String CreateDate;
	private String CreateBy;
	private String IsJoin;//是否加入拼车  	1(创建拼车)  返回0(第0次加入拼车)  返回1(第1次加入拼车)  如果返回是0或1状态下，按钮文字变成X人已加入已参加拼车(还可以加入) ，按钮可点击
														//    	2(这次没有拼车，按钮变“创建拼车”)
	private String BelongCity;
	//发起拼车的会员姓名(CellPhone或T_CellPhone都可作为学生和教练登录名)
	private String T_CellPhone;
	/**
	 * CellPhone and T_CellPhone are stored independently and each getter returns only its own
	 * field, so a reader wanting the starter's phone has to check both.
	 */
	private String CellPhone;
	private String ReallyName;
	private String BZ;//备注:不超过15个字
	
	
	
	public String getBZ() {
		return BZ;
	}
	/**
	 * Stores the note exactly as given, and the stated length limit is not enforced by this
	 * setter.
	 */
	public void setBZ(String bZ) {
		BZ = bZ;
	}
	public String getPickUpCarId() {
		return PickUpCarId;
	}
	public void setPickUpCarId(String pickUpCarId) {
		PickUpCarId = pickUpCarId;
	}
	public String getPickUpTime() {
		return PickUpTime;
	}
	public void setPickUpTime(String pickUpTime) {
		PickUpTime = pickUpTime;
	}
	public String getPeopleAmount() {
		return PeopleAmount;
	}
	public void setPeopleAmount(String peopleAmount) {
		PeopleAmount = peopleAmount;
	}
	public String getSource() {
		return Source;
	}
	public void setSource(String source) {
		Source = source;
	}
	public String getDestination() {
		return Destination;
	}
	public void setDestination(String destination) {
		Destination = destination;
	}
	public String getIsFull() {
		return IsFull;
	}
	public void setIsFull(String isFull) {
		IsFull = isFull;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getCreateBy() {
		return CreateBy;
	}
	public void setCreateBy(String createBy) {
		CreateBy = createBy;
	}
	public String getIsJoin() {
		return IsJoin;
	}
	public void setIsJoin(String isJoin) {
		IsJoin = isJoin;
	}
	public String getBelongCity() {
		return BelongCity;
	}
	public void setBelongCity(String belongCity) {
		BelongCity = belongCity;
	}
	public String getT_CellPhone() {
		return T_CellPhone;
	}
	public void setT_CellPhone(String t_CellPhone) {
		T_CellPhone = t_CellPhone;
	}
	public String getCellPhone() {
		return CellPhone;
	}
	public void setCellPhone(String cellPhone) {
		CellPhone = cellPhone;
	}
	public String getReallyName() {
		return ReallyName;
	}
	public void setReallyName(String reallyName) {
		ReallyName = reallyName;
	}
	
	

}
