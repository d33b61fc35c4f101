package com.example.fitness.config;

//GET 接口返回状态
public class Sussess {

	private String Success;//"true" 表示成功

	public String getSuccess() {
		return Success;
	}

	public void setSuccess(String success) {
		Success = success;
	}
}
