/*
 * Holds contact details: address, telephone, email, fax and postcode. All are plain strings with
 * getters and setters and no checks, so any of them is null when it was never set.
 */
package com.example.fitness.entity;

//联系我们
public class Aboutme {

	private String Address;
	private String Telephone;
	private String Email;
	private String Fax;
	private String Postcode;

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getTelephone() {
		return Telephone;
	}

	public void setTelephone(String telephone) {
		Telephone = telephone;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getFax() {
		return Fax;
	}

	public void setFax(String fax) {
		Fax = fax;
	}

	public String getPostcode() {
		return Postcode;
	}

	public void setPostcode(String postcode) {
		Postcode = postcode;
	}
}
