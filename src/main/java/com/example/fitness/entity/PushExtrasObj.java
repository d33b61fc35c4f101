/*
 * Holds the extra fields of a push: a type code that tells course, pickup and chat apart, plus a
 * course id and a sender id.
 */
package com.example.fitness.entity;

//推送附加字段
public class PushExtrasObj {

	private String type;//"0" 课程, "1" 接车, "10" 对话
	private String courseid;
	private String sendid;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCourseid() {
		return courseid;
	}

	public void setCourseid(String courseid) {
		this.courseid = courseid;
	}

	public String getSendid() {
		return sendid;
	}

	public void setSendid(String sendid) {
		this.sendid = sendid;
	}
}
