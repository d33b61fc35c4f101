/*
 * Carries one member account row as text: id, phone, name, password fields, email, creation time,
 * approval flag, training card, school and account type. Each getter returns whatever its setter
 * last stored, a field never set reads as null, and no field is checked or converted.
 */
package com.example.fitness.entity;

/**
 * Holds the same twelve member fields as InviteStudentBean, without that class's extras Row,
 * NotReadCount, PNO, Online, DeviceToken and isCheck.
 */
public class Carpooling_studentmanager_j {
	private String MemberId;
	private String CellPhone;
	private String ReallyName;
	private String Password;
	private String Email;//学生邮箱
	private String CreateTime;//创建用户时间
	private String IsApproved;//0是已关注报名过的用户  1是未关注报名
	//-----------------------被邀请想拼车
	private String PasswordSalat;
	private String PasswordFormat;
	private String TrainCard;
	private String School;
	/**
	 * The AccountType codes listed here include 0 for an invited student, while MembersEntity
	 * lists only 1 and 2.
	 */
	private String AccountType;//0是学生被邀请   1是学生台   2是教练
	
	
	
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
	
	
	
	
	
	
	
}
