/*
 * Feeds each parser a document built inline and checks which items and fields come through. The
 * last test sends 4097 bytes through Utility.getStringFrom and expects the same text back.
 */
package com.melvinex.yoga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melvinex.yoga.dto.Aasan;
import com.melvinex.yoga.dto.AasanDetail;
import com.melvinex.yoga.io.AasanaDetailParser;
import com.melvinex.yoga.io.AasanasParser;
import com.melvinex.yoga.moreapps.App;
import com.melvinex.yoga.moreapps.MoreAppsParser;
import com.melvinex.yoga.util.Utility;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The documents' rules: the element of each item in its exact case, the fields in any case, items
 * with or without whitespace between them; and a stream read as text whole.
 */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	/**
	 * Lines are joined with newlines and encoded as UTF-8, so items on separate lines have
	 * whitespace between them.
	 */
	private static InputStream document(String... lines) {
		return new ByteArrayInputStream(String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void poseListReadsEveryAsanAndSkipsOtherCasesAndEmptyFields() throws Exception {
		// One case per item: a field in capitals, an empty field, an unknown element, a lowercase
		// asan that must be skipped, and a third Asan right after the second's closing tag with no
		// whitespace between them.
		List<Aasan> poses = new AasanasParser().getAasanasList(document("<Asanas>",
				"<Asan>", "<NAME>One</NAME>", "<Caption></Caption>", "<Other>x</Other>", "<description>First</description>", "</Asan>",
				"<asan>", "<Name>Skipped</Name>", "</asan>",
				"<Asan>", "<Name>Two</Name>", "<Identifier>two</Identifier>", "<Image>http://x/two.png</Image>",
				"</Asan><Asan><Name>Three</Name></Asan>", "</Asanas>"));
		// The three items are One, Two and Three; the lowercase item adds nothing.
		assertEquals(3, poses.size());
		assertEquals("One", poses.get(0).title);
		// An empty element gives null, not an empty string.
		assertNull(poses.get(0).caption);
		assertEquals("First", poses.get(0).description);
		assertEquals("two", poses.get(1).identifier);
		assertEquals("http://x/two.png", poses.get(1).imageUrl);
		assertEquals("Three", poses.get(2).title);
	}

	@Test
	public void poseDetailReadsItsFieldsInAnyCase() throws Exception {
		AasanDetail detail = new AasanaDetailParser().getAasanaDetails(document("<Asan>",
				"<name>Tree</name>", "<HOWTO>Stand</HOWTO>", "<Benefits/>", "<CONTRAINDICATIONS>None</CONTRAINDICATIONS>",
				"<Caption>Balance</Caption>", "</Asan>"));
		assertEquals("Tree", detail.name);
		assertEquals("Stand", detail.howTo);
		// A self-closing element also gives null.
		assertNull(detail.benefits);
		assertEquals("None", detail.contraindications);
		assertEquals("Balance", detail.caption);

		// A root element in the wrong case yields a detail with no fields read, not a null result.
		assertNull(new AasanaDetailParser().getAasanaDetails(document("<asan>", "<Name>Tree</Name>", "</asan>")).name);
	}

	@Test
	public void moreAppsReadsEveryAppAndSkipsOtherCasesAndEmptyFields() throws Exception {
		// Apps follow the same rules: app must be lowercase, so APP is skipped, and the empty link
		// gives null.
		List<App> apps = new MoreAppsParser().getApps(document("<apps>",
				"<app>", "<NAME>One</NAME>", "<link/>", "<Image>http://x/one.png</Image>", "</app>",
				"<APP>", "<name>Skipped</name>", "</APP>",
				"<app>", "<name>Two</name>", "<link>org.example.two</link>", "</app><app><name>Three</name></app>",
				"</apps>"));
		assertEquals(3, apps.size());
		assertEquals("One", apps.get(0).mName);
		assertNull(apps.get(0).mLink);
		assertEquals("http://x/one.png", apps.get(0).mImageUrl);
		assertEquals("org.example.two", apps.get(1).mLink);
		assertEquals("Three", apps.get(2).mName);
	}

	@Test
	public void streamTextKeepsACharacterSplitBetweenTwoReads() {
		// Bytes 0 to 4094 are x and é takes bytes 4095 and 4096, so a read of 4096 bytes ends
		// inside the é; decoding each read on its own would break the character.
		byte[] bytes = ("x".repeat(4095) + "\u00e9").getBytes(StandardCharsets.UTF_8);
		assertEquals(new String(bytes), Utility.getStringFrom(new ByteArrayInputStream(bytes)));
	}
}
