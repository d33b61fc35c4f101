/*
 * Describes one entry of a message list: sender id, member name, text, course name and creation
 * time, all kept as strings.
 */
package com.example.fitness.entity;

//消息模型
public class MsgListObj {

	/**
	 * Kept as text, so a check for the system sender must compare against the string "0", not a
	 * number.
	 */
	private String SendId;//发送者id, "0" 为系统
	private String MemberName;
	private String MessageCon;//消息内容
	private String CourseName;
	private String CreateTime;

	public String getSendId() {
		return SendId;
	}

	public void setSendId(String sendId) {
		SendId = sendId;
	}

	public String getMemberName() {
		return MemberName;
	}

	public void setMemberName(String memberName) {
		MemberName = memberName;
	}

	public String getMessageCon() {
		return MessageCon;
	}

	public void setMessageCon(String messageCon) {
		MessageCon = messageCon;
	}

	public String getCourseName() {
		return CourseName;
	}

	public void setCourseName(String courseName) {
		CourseName = courseName;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
}
