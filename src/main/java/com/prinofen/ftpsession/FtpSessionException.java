/*
 * Checked exception carrying a numeric code whose text is looked up in a resource bundle under the
 * code's decimal string; the message-only constructor leaves getCode returning 0.
 */
package com.prinofen.ftpsession;

import java.util.ResourceBundle;

public class FtpSessionException extends Exception {
	private int myCode;

	FtpSessionException (String message) {
		super(message);
	}

	FtpSessionException (int code, ResourceBundle resources) {
		super(resources.getString(Integer.toString(code)));
		myCode = code;
	}

	FtpSessionException (int code, ResourceBundle resources, String message) {
		super(resources.getString(Integer.toString(code)) +": " + message);
		myCode = code;
	}

	public int getCode () {
		return myCode;
	}
}
