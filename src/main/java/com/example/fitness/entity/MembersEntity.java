/*
 * Holds a member lookup or login reply in one object. It carries the outcome flags (Verification,
 * Success, IsExist, TrainIsExist), the login id and PNO, the member's own profile, and a
 * T_-prefixed block for the coach linked to that member. All fields are Strings with no defaults,
 * so flags read null until set and are compared as text such as "0" or "1". The class only stores
 * and returns values, and which fields are filled depends on the reply that populated it.
 */
package com.example.fitness.entity;

/**
 * Members(个人信息)实体
 *
 */
public class MembersEntity {
	
	private String Verification;//如果验证成功： 返回1 . 0 : 验证失败
	private String Success;//如果登录成功： 返回1 . 0 : 登录失败
	private String strLoginId;
	private String PNO;
	
	
	
	
	//Train字段如果是0，就不显示科目Index3指定科目，（等待添加科目，返回的数据里没有科目信息）
	private String Train;//如果Train是0，则不显示科目(这里的训练池和以下字段都有的值卫0)
	private String IsExist;//是否存在信息  1存在 0不存在
	
	
	/**
	 * MemberId through School hold the member's own profile, and the T_ fields below hold the
	 * linked coach. AccountType and T_AccountType are separate fields, so they can differ on one
	 * object.
	 */
	private String MemberId;
	private String CellPhone;
	private String Password;
	private String PasswordSalat;
	private String PasswordFormat;
	private String ReallyName;
	private String Email;//学生邮箱
	private String CreateTime;//创建用户时间
	private String IsApproved;//0是已关注报名过的用户  1是未关注报名
	private String AccountType;//1是学生  2是教练
	private String TrainCard;//0是没有班
	private String School;
	/*---以下是教练底下的个人信息---*/
	private String T_MemberId;
	private String T_CellPhone;
	private String T_ReallyName;//xxxxx姓名（教练）
	private String T_Email;
	private String T_TrainCard;
	private String T_AccountType;//会员人员类型   1是学生  2是教练
	private String TrainIsExist;//0是不存在教练班  1是存在教练班
	
	public String getTrainIsExist() {
		return TrainIsExist;
	}
	public void setTrainIsExist(String trainIsExist) {
		TrainIsExist = trainIsExist;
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
	public String getAccountType() {
		return AccountType;
	}
	public void setAccountType(String accountType) {
		AccountType = accountType;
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
	/**
	 * Returns Train as stored. The rule that a value of 0 hides the subject is not applied here.
	 */
	public String getTrain() {
		return Train;
	}
	public void setTrain(String train) {
		Train = train;
	}
	public String getIsExist() {
		return IsExist;
	}
	public void setIsExist(String isExist) {
		IsExist = isExist;
	}
	public String getVerification() {
		return Verification;
	}
	public void setVerification(String verification) {
		Verification = verification;
	}
	/**
	 * Success and Verification are separate flags, so a reply can report one without the other,
	 * and each reads null if the reply did not set it.
	 */
	public String getSuccess() {
		return Success;
	}
	public void setSuccess(String success) {
		Success = success;
	}
	public String getStrLoginId() {
		return strLoginId;
	}
	public void setStrLoginId(String strLoginId) {
		// strLoginId keeps a lower-case initial, so the parameter shares its name and
		// this.strLoginId is what reaches the field.
		this.strLoginId = strLoginId;
	}
	public String getPNO() {
		return PNO;
	}
	/**
	 * The parameter is pNO, which differs from the field in case, so the plain PNO = pNO writes
	 * the field. InviteStudentBean.setPNO, by contrast, needs this because its parameter name
	 * matches the field.
	 */
	public void setPNO(String pNO) {
		PNO = pNO;
	}

	

}
