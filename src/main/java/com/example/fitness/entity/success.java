/*
 * Wraps a single String, Success, which is stored and read exactly as given.
 */
package com.example.fitness.entity;

//检测返回状态模型
public class success {

	private String Success;
	public String getSuccess() {
		return Success;
	}
	public void setSuccess(String success) {
		Success = success;
	}
}
