/*
 * Wraps the verification code returned for an SMS request.
 */
package com.example.fitness.entity;

//短信验证码
public class SMSObj {

	private String Message;//验证码

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}
}
