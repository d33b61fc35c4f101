/*
 * Carries one course: id, name, capacity, place, start and end time, full and joined flags,
 * attendee names and account type. Every field is a String, numbers and flags included, so callers
 * must compare or parse them themselves.
 */
package com.example.fitness.entity;

//课程模型
public class CurriculumEntity {

	private String CourseId;//课程id
	private String CourseName;//课程名称
	/**
	 * Kept as text, so a capacity such as "20" must be parsed before any arithmetic. Parsing empty
	 * text throws NumberFormatException.
	 */
	private String PeopleAmount;//人数上限
	private String CoursePlace;//训练场
	private String StartTime;
	private String EndTime;
	/**
	 * Flags are plain strings, so a check must match the exact value. "true" in lower case is not
	 * the same string as "True".
	 */
	private String IsFull;//"True" 已满
	private String IsJoin;//"1" 已报名
	private String AttendNames;//已报名学员
	private String AccountType;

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

	public String getIsFull() {
		return IsFull;
	}

	public void setIsFull(String isFull) {
		IsFull = isFull;
	}

	public String getIsJoin() {
		return IsJoin;
	}

	public void setIsJoin(String isJoin) {
		IsJoin = isJoin;
	}

	public String getAttendNames() {
		return AttendNames;
	}

	public void setAttendNames(String attendNames) {
		AttendNames = attendNames;
	}

	public String getAccountType() {
		return AccountType;
	}

	public void setAccountType(String accountType) {
		AccountType = accountType;
	}
}
