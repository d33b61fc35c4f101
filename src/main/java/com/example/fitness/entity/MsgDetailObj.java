/*
 * Holds one push message for display: the course and member it refers to, its text, and whether it
 * is a course-start reminder. Because it is Serializable, it can be put whole into an Intent extra
 * or a Bundle.
 */
package com.example.fitness.entity;

import java.io.Serializable;

//推送消息模型
public class MsgDetailObj implements Serializable {

	private String courseId;
	private String memberId;
	private String content;
	private boolean isStartCourse;//是否是开课提醒

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isStartCourse() {
		return isStartCourse;
	}

	public void setStartCourse(boolean isStartCourse) {
		this.isStartCourse = isStartCourse;
	}
}
