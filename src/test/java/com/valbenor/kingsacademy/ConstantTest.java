/*
 * Pins down Constant's helpers in Robolectric. File types come from the MIME type of the
 * extension, and the email check wants a name, @, a domain and a top-level part of two or more
 * letters. getIndex matches contacts by value, null included, and getDeviceType maps screen
 * density to a number.
 */
package com.valbenor.kingsacademy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConstantTest {

	@Test
	public void typesComeFromTheExtensionsMimeType() {
		// Only the last extension counts: the earlier dot in "notes.v2.pdf" is ignored.
		assertEquals("application/pdf", Constant.getMimeType("files/notes.v2.pdf"));
		assertEquals(Constant.TYPE_PDF, Constant.getType("files/notes.v2.pdf"));
		assertEquals(Constant.TYPE_VIDEO, Constant.getType("talk.mp4"));
		assertEquals(Constant.TYPE_AUDIO, Constant.getType("song.mp3"));
		assertEquals(Constant.TYPE_DOC, Constant.getType("letter.doc"));
		assertEquals(Constant.TYPE_IMAGE, Constant.getType("photo.png"));
		assertEquals(Constant.TYPE_TEXT, Constant.getType("timetable.txt"));
		// getType gives unknown for a spreadsheet, yet getTypeAbsolute maps the same MIME type to
		// TYPE_XLS, so the two lookups do not cover the same types.
		assertEquals(Constant.TYPE_UNKNOWN, Constant.getType("marks.xls"));
		assertEquals(Constant.TYPE_XLS, Constant.getTypeAbsolute(Constant.getMimeType("marks.xls")));
		assertEquals(Constant.TYPE_VIDEO, Constant.getTypeAbsolute("video/mp4"));
		assertEquals(Constant.TYPE_UNKNOWN, Constant.getTypeAbsolute("application/zip"));
	}

	@Test
	public void emailValidatorWantsNameAtDomainWithTopLevelDomain() {
		assertTrue(Constant.emailValidator("office@school.example"));
		assertTrue(Constant.emailValidator("a_b-c.d@mail.school.org"));
		assertTrue(Constant.emailValidator("first+news@my-school.example"));
		assertFalse(Constant.emailValidator("x@"));
		assertFalse(Constant.emailValidator("office@school"));
		// A one-letter top-level part is rejected, as is a domain with no dot above.
		assertFalse(Constant.emailValidator("office@school.e"));
		assertFalse(Constant.emailValidator("of fice@school.example"));
	}

	@Test
	public void getIndexFindsTheContactWithThatAddress() {
		ArrayList<ContactDetail> contacts = new ArrayList<ContactDetail>(Arrays.asList(
				new ContactDetail("asha@example.com"), new ContactDetail(null), new ContactDetail("ben@example.com")));
		assertEquals(2, Constant.getIndex(contacts, "ben@example.com"));
		// A null value matches the contact holding null, at index 1, instead of being skipped.
		assertEquals(1, Constant.getIndex(contacts, null));
		assertEquals(-1, Constant.getIndex(contacts, "carl@example.com"));
	}

	@Test
	public void deviceTypeFollowsScreenDensity() {
		String[] densities = {"ldpi", "mdpi", "hdpi", "xhdpi", "xxhdpi"};
		// Expected numbers per density: ldpi 1, mdpi 2, hdpi 3, and 4 for both xhdpi and xxhdpi.
		int[] types = {1, 2, 3, 4, 4};
		for (int i = 0; i < densities.length; i++) {
			// The qualifiers are set before each activity is built, so it sees that density.
			RuntimeEnvironment.setQualifiers(densities[i]);
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			assertEquals(densities[i], types[i], Constant.getDeviceType(activity));
		}
	}
}
