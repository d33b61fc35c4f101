/*
 * Wraps a single int total of unread messages, which reads as 0 until set.
 */
package com.example.fitness.entity;

public class UnreadMsgCountEntity {
	private int TotalNotReadCount;
	public int getTotalNotReadCount() {
		return TotalNotReadCount;
	}
	public void setTotalNotReadCount(int totalNotReadCount) {
		TotalNotReadCount = totalNotReadCount;
	}
	
}
