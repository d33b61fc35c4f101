/*
 * Holds one row of a member's booking record as plain text: the ride details (pick-up time,
 * source, destination), the course details (name, place, start and end time, head count, fullness)
 * and the contact details of another member. Nothing is validated or converted. Every field is a
 * String that stays null until its setter is called, and each getter returns exactly what was last
 * set. Status codes such as IsAbsen, AccountType and IsFull are kept as text, so checks on them
 * compare strings like "0" or "1" rather than numbers.
 */
package com.example.fitness.entity;

/**
 * Only the default constructor exists and no equals or hashCode is defined, so two beans holding
 * the same values are still different objects. The block after CreateBy describes the other member
 * on the record. Its account type is named M_AccountType to keep it apart from AccountType, which
 * codes the creator, and the two can hold different values on one bean.
 */
public class AttendSelectBean {
	
	private String PickUpTime;//拼车时间
	private String Source;//起点
	private String Destination;//终点
	private String IsAbsen;//预约成功isbanxian=="0"预约失败=="1"
	private String AccountType;//创建拼车时member类型  2教练  1学生     0学生是被邀请者 
	private String CourseId;//教练
	private String CourseName;//教练科目注意：在这里显示科目，并不是教练名字。名字同为CourseName
	private String PeopleAmount;
	private String CoursePlace;//训练场
	private String StartTime;
	private String EndTime;
	private String AttendType;
	private String IsFull;//√不显示红点X显示红点(是否拼车成功)
	private String CreateTime;
	private String CreateBy;
	
	//邀请的人
	private String MemberId;
	private String CellPhone;
	private String ReallyName;//XXXXXXX姓名
	private String Email;
	private String TrainCard;
	private String M_AccountType;//会员人员类型   1是学生  2是教练
	private String IsApproved;//是否被邀请；0：是；1：否
	
	
	
	
	
	
	
	
	public String getPickUpTime() {
		return PickUpTime;
	}
	/**
	 * The parameter differs from the field only in the case of its first letter, and Java names
	 * are case-sensitive, so the plain assignment writes the field without needing this.
	 */
	public void setPickUpTime(String pickUpTime) {
		PickUpTime = pickUpTime;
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
	public String getIsAbsen() {
		return IsAbsen;
	}
	public void setIsAbsen(String isAbsen) {
		IsAbsen = isAbsen;
	}
	public String getAccountType() {
		return AccountType;
	}
	public void setAccountType(String accountType) {
		AccountType = accountType;
	}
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
	public String getIsApproved() {
		return IsApproved;
	}
	public void setIsApproved(String isApproved) {
		IsApproved = isApproved;
	}
	

	
	
}
