/*
 * Serializable user model holding login credentials, profile fields, a parallel set of T_ fields
 * and three login flags. Every field is a String or a boolean, so Java serialization writes an
 * instance whole, including Password and psd. All accessors store and return values unchanged,
 * with no validation.
 */
package com.example.fitness.entity;

import java.io.Serializable;

//用户模型
public class UserObj implements Serializable {

	private String MemberId;//用户id
	private String CellPhone;//手机号
	private String Password;//密码
	/**
	 * firstregist is held as text, so a first-login check compares strings rather than testing a
	 * boolean. It is also the only profile field that starts with a lowercase letter.
	 */
	private String firstregist;//是否是第一次登陆
	public String getFirstregist() {
		return firstregist;
	}

	public void setFirstregist(String firstregist) {
		this.firstregist = firstregist;
	}

	private String ReallyName;//真实姓名
	private String Email;//邮箱
	private String TrainCard;//训练证号
	private String School;//院校
	/**
	 * AccountType is free text; the class does not limit it to the two kinds named in its comment.
	 */
	private String AccountType;//账户类型（教练或者学员）
	private String IsApproved;//是否通过审核
	
	/**
	 * The T_ fields repeat the member profile fields except Password, firstregist and IsApproved.
	 * This lets one object carry a user's own details alongside those of one linked coach.
	 */
	private String T_MemberId;//教练id
	private String T_CellPhone;//教练手机号
	private String T_ReallyName;//教练真实姓名
	private String T_Email;//教练邮箱
	private String T_School;//教练院校
	private String T_TrainCard;//教练训练证号
	private String T_AccountType;//教练账户类型
	
	/**
	 * isAuto and autoLogin are two distinct flags that no method here links, and psd is a further
	 * String beside Password that nothing here keeps in sync with it.
	 */
	private boolean isAuto;
	private String psd;
	private boolean autoLogin;
	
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
	public String getIsApproved() {
		return IsApproved;
	}
	public void setIsApproved(String isApproved) {
		IsApproved = isApproved;
	}
	public String getT_MemberId() {
		return T_MemberId;
	}
	public void setT_MemberId(String t_MemberId) {
		T_MemberId = t_MemberId;
	}
	public String getT_CellPhone() {
		return T_CellPhone;
	}
	public void setT_CellPhone(String t_CellPhone) {
		T_CellPhone = t_CellPhone;
	}
	public String getT_ReallyName() {
		return T_ReallyName;
	}
	public void setT_ReallyName(String t_ReallyName) {
		T_ReallyName = t_ReallyName;
	}
	public String getT_Email() {
		return T_Email;
	}
	public void setT_Email(String t_Email) {
		T_Email = t_Email;
	}
	public String getT_School() {
		return T_School;
	}
	public void setT_School(String t_School) {
		T_School = t_School;
	}
	public String getT_TrainCard() {
		return T_TrainCard;
	}
	public void setT_TrainCard(String t_TrainCard) {
		T_TrainCard = t_TrainCard;
	}
	public String getT_AccountType() {
		return T_AccountType;
	}
	public void setT_AccountType(String t_AccountType) {
		T_AccountType = t_AccountType;
	}
	/**
	 * isAuto() and setAuto() follow the boolean bean pattern, so the property is named auto while
	 * the field is named isAuto.
	 */
	public boolean isAuto() {
		return isAuto;
	}
	public void setAuto(boolean isAuto) {
		this.isAuto = isAuto;
	}
	public String getPsd() {
		return psd;
	}
	public void setPsd(String psd) {
		this.psd = psd;
	}
	public boolean isAutoLogin() {
		return autoLogin;
	}
	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}
	
	
}
