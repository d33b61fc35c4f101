/*
 * Holds one pick-up car record together with two sets of member details, all as plain mutable
 * text. Every field is a String that starts as null and changes only through its setter. No
 * accessor validates, trims or converts, so each getter returns exactly what was last set. The
 * record fields come first, followed by a block of seven M_ fields and a parallel block of seven
 * T_ fields with the same shape.
 */
package com.example.fitness.entity;

public class PickUpCarOfStudent {
	/**
	 * AccountType is separate from M_AccountType and T_AccountType below; no method here keeps the
	 * three values in step.
	 */
	private String AccountType;
	private String PickUpCarId;
	/**
	 * PickUpTime and CreateDate are unparsed strings, so their format is whatever the setter
	 * received and no ordering between them is checked.
	 */
	private String PickUpTime;
	/**
	 * PeopleAmount and IsFull are kept as text, so nothing here checks that they parse as a number
	 * or a flag, or that the two agree.
	 */
	private String PeopleAmount;
	private String BelongCity;
	private String Source;
	private String Destination;
	private String IsFull;
	private String CreateDate;
	private String CreateBy;
	/**
	 * The M_ block mirrors the T_ block field for field: member id, cell phone, name, email, train
	 * card, account type and approval value.
	 */
	private String M_MemberId;
	private String M_CellPhone;
	private String M_ReallyName;
	private String M_Email;
	private String M_TrainCard;
	private String M_AccountType;
	/**
	 * M_IsApproved is a String rather than a boolean, so reading it gives back the text that was
	 * set, or null if it was never set.
	 */
	private String M_IsApproved;
	private String T_MemberId;
	private String T_CellPhone;
	private String T_ReallyName;
	private String T_Email;
	private String T_TrainCard;
	private String T_AccountType;
	private String T_IsApproved;
	
	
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
	/**
	 * M_ and T_ accessors keep the field's underscore, giving names such as getM_MemberId. Each
	 * setter assigns its parameter straight into the capitalized field, which needs no this
	 * qualifier because the two names differ in case.
	 */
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
	public String getT_IsApproved() {
		return T_IsApproved;
	}
	public void setT_IsApproved(String t_IsApproved) {
		T_IsApproved = t_IsApproved;
	}
	
}
