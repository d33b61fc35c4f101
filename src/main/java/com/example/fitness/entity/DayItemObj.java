/*
 * Pairs a day label with a has-entry flag and that day's SelectByDate data. Serializing it
 * requires the SelectByDate value to be serializable as well.
 */
package com.example.fitness.entity;

import java.io.Serializable;

public class DayItemObj implements Serializable{

	private String day;
	private boolean isHave;
	private SelectByDate selectByDate;
	
	
	public SelectByDate getSelectByDate() {
		return selectByDate;
	}
	public void setSelectByDate(SelectByDate selectByDate) {
		this.selectByDate = selectByDate;
	}
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	/**
	 * The boolean accessors isHave and setHave name the bean property have.
	 */
	public boolean isHave() {
		return isHave;
	}
	public void setHave(boolean isHave) {
		this.isHave = isHave;
	}
	
	
	
}
