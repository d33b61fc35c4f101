/*
 * Represents one member in a list of students to invite. It holds the account fields, some list
 * extras (Row, NotReadCount, PNO, Online, DeviceToken) and a local isCheck flag that drives a
 * checkbox. isCheck starts false on every new instance. The other fields are Strings that read as
 * null until they are set, and each getter returns the last value stored.
 */
package com.example.fitness.entity;

public class InviteStudentBean {
	private String Row;
	private String NotReadCount;
	private String MemberId;
	private String CellPhone;
	private String Password;
	private String ReallyName;
	private String Email;//学生邮箱
	private String CreateTime;//创建用户时间
	private String IsApproved;//0是已关注报名过的用户  1是未关注报名
	private String PNO;
	private String Online;
	
	
	public String getNotReadCount() {
		return NotReadCount;
	}
	public void setNotReadCount(String notReadCount) {
		NotReadCount = notReadCount;
	}
	public String getRow() {
		return Row;
	}
	public void setRow(String row) {
		Row = row;
	}
	//-----------------------被邀请想拼车
	private String PasswordSalat;
	private String PasswordFormat;
	private String TrainCard;
	private String School;
	private String AccountType;//0是学生被邀请   1是学生台   2是教练
	private String DeviceToken;
	//以下字段不用赋值
	private boolean isCheck = false;//控制checkbox显示
	
	
	public String getDeviceToken() {
		return DeviceToken;
	}
	public void setDeviceToken(String deviceToken) {
		DeviceToken = deviceToken;
	}
	public String getMemberId() {
		return MemberId;
	}
	public void setMemberId(String memberId) {
		MemberId = memberId;
	}
	public String getCellPhone() {
		return CellPhone;
	}
	public void setCellPhone(String cellPhone) {
		CellPhone = cellPhone;
	}
	public String getPassword() {
		return Password;
	}
	public void setPassword(String password) {
		Password = password;
	}
	public String getPasswordSalat() {
		return PasswordSalat;
	}
	public void setPasswordSalat(String passwordSalat) {
		PasswordSalat = passwordSalat;
	}
	public String getPasswordFormat() {
		return PasswordFormat;
	}
	public void setPasswordFormat(String passwordFormat) {
		PasswordFormat = passwordFormat;
	}
	public String getReallyName() {
		return ReallyName;
	}
	public void setReallyName(String reallyName) {
		ReallyName = reallyName;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getTrainCard() {
		return TrainCard;
	}
	public void setTrainCard(String trainCard) {
		TrainCard = trainCard;
	}
	public String getSchool() {
		return School;
	}
	public void setSchool(String school) {
		School = school;
	}
	public String getAccountType() {
		return AccountType;
	}
	public void setAccountType(String accountType) {
		AccountType = accountType;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getIsApproved() {
		return IsApproved;
	}
	public void setIsApproved(String isApproved) {
		IsApproved = isApproved;
	}
	/**
	 * The accessors isCheck and setCheck expose a bean property named check. The flag is
	 * independent of IsApproved, so ticking a row does not change the stored invite status.
	 */
	public boolean isCheck() {
		return isCheck;
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	public String getPNO() {
		return PNO;
	}
	/**
	 * The parameter has the same name as the field, so this.PNO is needed here. Without it the
	 * line would assign the parameter to itself and leave the field null.
	 */
	public void setPNO(String PNO) {
		this.PNO = PNO;
	}
	public String getOnline() {
		return Online;
	}
	public void setOnline(String online) {
		Online = online;
	}
	
	
	
	
	
	
	
	
	
	
}
