package com.veltalio.core_functions.utils;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Checks the text of a form field. It only answers; the callers show their own error text on
 * the field when a check fails, and optional fields (floor, door, doorbell) are merely not saved.
 */
public class UserProfileUtil {
	private static final int KIND_REQUIRED = 0;
	private static final int KIND_EMAIL = 1;
	private static final int KIND_PHONE = 2;
	private static final int KIND_PASSWORD = 3;

	/** The backend's password rule is not known; this is the least it can be. */
	private static final int MIN_PASSWORD_LENGTH = 6;
	private static final int MIN_PHONE_DIGITS = 7;

	/**
	 * Returns true when the field's text is valid for kind: 0 any non-blank text, 1 an e-mail
	 * address, 2 a phone number (digits with an optional leading +, spaces and dashes allowed, at
	 * least 7 digits), 3 a password of at least 6 characters. An unknown kind is never valid.
	 */
	public boolean ValidateField(EditText field, int kind) {
		String text = field.getText().toString().trim();
		switch (kind) {
			case KIND_REQUIRED:
				return !text.isEmpty();
			case KIND_EMAIL:
				return Patterns.EMAIL_ADDRESS.matcher(text).matches();
			case KIND_PHONE:
				return text.matches("\\+?[0-9][0-9 -]*")
						&& text.replaceAll("[^0-9]", "").length() >= MIN_PHONE_DIGITS;
			case KIND_PASSWORD:
				return field.getText().length() >= MIN_PASSWORD_LENGTH;
			default:
				return false;
		}
	}
}
