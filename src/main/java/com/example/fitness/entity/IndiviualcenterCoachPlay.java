/*
 * Holds one course sign-up or vote record as text: the course's name, place, times, head count and
 * fullness, plus the contact fields of one coach. Each getter returns what its setter last stored,
 * unset fields read as null, and nothing is validated. A coach's record is marked by CourseId
 * being either an empty string or null, so a reader has to test for both.
 */
package com.example.fitness.entity;

/**
 * Its course and member fields match AttendSelectBean name for name, but it has no PickUpTime,
 * Source, Destination, IsAbsen or IsApproved fields.
 */
public class IndiviualcenterCoachPlay {
	
	private String AccountType;// 学生报名为1 教练报名为2
	private String CourseId;//CourseId 为 ‘’或者null 表示是教练
	private String CourseName;
	private String PeopleAmount;
	private String CoursePlace;
	private String StartTime;
	private String EndTime;
	private String AttendType;
	private String IsFull;//√不显示红点X显示红点(是否教练投票成功)
	private String CreateTime;
	private String CreateBy;//投票人ID
	
	//教练信息
	private String MemberId;
	private String CellPhone;
	private String ReallyName;//XXXXXXX姓名（教练）
	private String Email;
	private String TrainCard;
	private String M_AccountType;//会员人员类型   1是学生  2是教练
	
	
	
	
	
	
	
	public String getAccountType() {
		return AccountType;
	}
	public void setAccountType(String accountType) {
		AccountType = accountType;
	}
	/**
	 * Returns the raw value. An empty string and null are distinct values here, and the class does
	 * not turn one into the other.
	 */
	public String getCourseId() {
		return CourseId;
	}
	public void setCourseId(String courseId) {
		CourseId = courseId;
	}
	public String getCourseName() {
		return CourseName;
	}
	public void setCourseName(String courseName) {
		CourseName = courseName;
	}
	public String getPeopleAmount() {
		return PeopleAmount;
	}
	public void setPeopleAmount(String peopleAmount) {
		PeopleAmount = peopleAmount;
	}
	public String getCoursePlace() {
		return CoursePlace;
	}
	public void setCoursePlace(String coursePlace) {
		CoursePlace = coursePlace;
	}
	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getAttendType() {
		return AttendType;
	}
	public void setAttendType(String attendType) {
		AttendType = attendType;
	}
	public String getIsFull() {
		return IsFull;
	}
	public void setIsFull(String isFull) {
		IsFull = isFull;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getCreateBy() {
		return CreateBy;
	}
	public void setCreateBy(String createBy) {
		CreateBy = createBy;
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
	public String getM_AccountType() {
		return M_AccountType;
	}
	public void setM_AccountType(String m_AccountType) {
		M_AccountType = m_AccountType;
	}
	
	
	
	
	
}
