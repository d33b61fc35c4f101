/*
 * Holds one car-pooling record as text. It joins the ride itself (id, pick-up time, head count,
 * city, source, destination, fullness, creation data) with two member blocks, one prefixed T_ for
 * the coach and one prefixed M_ for the student. Each getter returns what its setter last stored,
 * and any field never set reads as null. Because the two blocks have the same shape, a caller
 * filling or reading the bean must pick the prefix that matches the member's role, since nothing
 * here checks that the T_ block really holds a coach.
 */
package com.example.fitness.entity;

/**
 * Has only the default constructor and no equals, hashCode or toString, so instances carry data
 * but are not compared by value. The T_ fields mirror the M_ fields one for one: id, phone, name,
 * email, card, account type and approval flag.
 */
public class AttendSelectCarBean {
	
	
	/**
	 * AccountType codes the creator of the ride, while T_AccountType and M_AccountType code the
	 * two members listed below, so the three can hold different values on the same bean.
	 */
	private String AccountType;//	创建拼车的member类型  2教练  1学生     0学生是被邀请者 
	private String PickUpCarId;
	private String PickUpTime;//开始时间
	private String PeopleAmount;
	private String BelongCity;//所在学校
	private String Source;
	private String Destination;//学校
	private String IsFull;//==0拼车失败==1拼车成功 √打勾 x打叉
	private String CreateDate;
	private String CreateBy;//member ID
	
	//教练信息
	private String T_MemberId;
	private String T_CellPhone;
	private String T_ReallyName;//xxxxx姓名（教练）
	private String T_Email;
	private String T_TrainCard;
	private String T_AccountType;
	private String T_IsApproved;
	
	//学生信息
	private String M_MemberId;
	private String M_CellPhone;
	private String M_ReallyName;//XXXXXXX姓名
	private String M_Email;
	private String M_TrainCard;
	private String M_AccountType;//会员人员类型   1是学生  2是教练
	private String M_IsApproved;//是否被邀请；0：是；1：否
	
	
	
	
	
	
	
	public String getT_MemberId() {
		return T_MemberId;
	}
	/**
	 * Setter parameters use a lower-case initial (t_MemberId), so they do not shadow the
	 * upper-case field and the plain assignment stores into the field.
	 */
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
	public String getT_IsApproved() {
		return T_IsApproved;
	}
	public void setT_IsApproved(String t_IsApproved) {
		T_IsApproved = t_IsApproved;
	}
	public String getAccountType() {
		return AccountType;
	}
	public void setAccountType(String accountType) {
		AccountType = accountType;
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
	public String getBelongCity() {
		return BelongCity;
	}
	public void setBelongCity(String belongCity) {
		BelongCity = belongCity;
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
	public String getM_MemberId() {
		return M_MemberId;
	}
	public void setM_MemberId(String m_MemberId) {
		M_MemberId = m_MemberId;
	}
	public String getM_CellPhone() {
		return M_CellPhone;
	}
	public void setM_CellPhone(String m_CellPhone) {
		M_CellPhone = m_CellPhone;
	}
	public String getM_ReallyName() {
		return M_ReallyName;
	}
	public void setM_ReallyName(String m_ReallyName) {
		M_ReallyName = m_ReallyName;
	}
	public String getM_Email() {
		return M_Email;
	}
	public void setM_Email(String m_Email) {
		M_Email = m_Email;
	}
	public String getM_TrainCard() {
		return M_TrainCard;
	}
	public void setM_TrainCard(String m_TrainCard) {
		M_TrainCard = m_TrainCard;
	}
	public String getM_AccountType() {
		return M_AccountType;
	}
	public void setM_AccountType(String m_AccountType) {
		M_AccountType = m_AccountType;
	}
	public String getM_IsApproved() {
		return M_IsApproved;
	}
	public void setM_IsApproved(String m_IsApproved) {
		M_IsApproved = m_IsApproved;
	}
	
	
	
	
	
	
	
	
}
