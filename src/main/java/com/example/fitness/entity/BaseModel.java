/*
 * Wraps one server reply: status, raw data string, error text, request code and typed result. It
 * only stores values; nothing here converts data into obj.
 */
package com.example.fitness.entity;

//接口返回模型：status 1 成功，data 为 JSON 字符串，obj 为按类型解析后的对象
public class BaseModel<T> {

	private int status;
	private String data;
	private String error_desc;
	/**
	 * Lets a shared success callback tell which request a reply belongs to; the publish screens do
	 * this by switching on it.
	 */
	private int infCode;//接口标识
	private T obj;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getError_desc() {
		return error_desc;
	}

	public void setError_desc(String error_desc) {
		this.error_desc = error_desc;
	}

	public int getInfCode() {
		return infCode;
	}

	public void setInfCode(int infCode) {
		this.infCode = infCode;
	}

	public T getObj() {
		return obj;
	}

	public void setObj(T obj) {
		this.obj = obj;
	}
}
