/*
 * Carries one evaluation entry as eight String fields with plain accessors, linking an evaluation
 * id to a train id and a student id alongside three grades, free text and a creation time.
 */
package com.example.fitness.entity;

/**
 * 描述:服务评价对象
 */
public class Reback {

	private String EvaluateId;
	private String TrainId;
	private String StudentId;
	/**
	 * The three grades are stored as text with no numeric or range check, so a value such as "5"
	 * or "" is kept exactly as given.
	 */
	private String MajorGrade;
	private String TeachGrade;
	private String ServeGrade;
	private String Content;
	/**
	 * CreateTime is not parsed; it holds whatever text the setter received.
	 */
	private String CreateTime;
	public String getEvaluateId() {
		return EvaluateId;
	}
	public void setEvaluateId(String evaluateId) {
		EvaluateId = evaluateId;
	}
	public String getTrainId() {
		return TrainId;
	}
	public void setTrainId(String trainId) {
		TrainId = trainId;
	}
	public String getStudentId() {
		return StudentId;
	}
	public void setStudentId(String studentId) {
		StudentId = studentId;
	}
	public String getMajorGrade() {
		return MajorGrade;
	}
	public void setMajorGrade(String majorGrade) {
		MajorGrade = majorGrade;
	}
	public String getTeachGrade() {
		return TeachGrade;
	}
	public void setTeachGrade(String teachGrade) {
		TeachGrade = teachGrade;
	}
	public String getServeGrade() {
		return ServeGrade;
	}
	public void setServeGrade(String serveGrade) {
		ServeGrade = serveGrade;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	
	
}
