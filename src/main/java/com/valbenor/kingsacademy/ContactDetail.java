package com.valbenor.kingsacademy;

/**
 * One email address or phone number of a contact on the phone.
 */
public class ContactDetail {
	private final String emailOrPhone;

	public ContactDetail(String emailOrPhone) {
		this.emailOrPhone=emailOrPhone;
	}

	public String getEmailOrPhone() {
		return emailOrPhone;
	}
}
