/*
 * Runs UserProfileUtil.ValidateField under Robolectric for field kinds 0 to 3, each test giving
 * one value that must pass and one that must fail.
 */
package com.veltalio.core_functions.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserProfileUtilTest {

	private final UserProfileUtil util = new UserProfileUtil();

	/** Asserts value is valid for kind and invalid is not, without the util touching the error. */
	private void check(int kind, String valid, String invalid) {
		// Robolectric's application context lets a real EditText be built on the JVM.
		EditText field = new EditText(RuntimeEnvironment.getApplication());
		field.setText(valid);
		assertTrue(valid, util.ValidateField(field, kind));
		field.setText(invalid);
		assertFalse(invalid, util.ValidateField(field, kind));
		assertNull(field.getError());
	}

	@Test
	public void requiredTextMustNotBeBlank() {
		check(0, "Anna", "   ");
	}

	@Test
	public void emailMustBeAnAddress() {
		check(1, "anna@example.com", "anna@");
	}

	@Test
	public void phoneNeedsSevenDigits() {
		// The rejected number has five digits (3, 6, 1, 2, 3), while the accepted one has eleven.
		check(2, "+36 30-123 4567", "+36 123");
	}

	@Test
	public void passwordNeedsSixCharacters() {
		// "short" has five characters, one fewer than "secret".
		check(3, "secret", "short");
	}
}
