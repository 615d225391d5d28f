/*
 * Turns one asan detail XML stream into a single AasanDetail. getAasanaDetails scans events until
 * a start tag named exactly Asan, then init copies the trimmed text of each known child element
 * into the matching field and returns at the Asan end tag, after which scanning resumes. If
 * several Asan elements appear, later ones overwrite fields of the same object, and fields with no
 * matching element stay unset.
 */
package com.melvinex.yoga.io;

import com.melvinex.yoga.dto.AasanDetail;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AasanaDetailParser {
	
	public AasanDetail getAasanaDetails(InputStream inputStream)
			throws XmlPullParserException, IOException {
		XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
		parserFactory.setNamespaceAware(true);
		XmlPullParser xpp = parserFactory.newPullParser();
		AasanDetail aasan = new AasanDetail();
		xpp.setInput(inputStream, "UTF-8");
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				// This match is case-sensitive, while the child tags and the closing Asan tag in
				// init are matched ignoring case.
				if (xpp.getName().equals(XMLTags.ASAN)) {
					init(xpp, aasan);
				}
			}
			eventType = xpp.next();
		}
		return aasan;
	}
	
	private void init(XmlPullParser xpp, AasanDetail aasan) throws XmlPullParserException, IOException {
		int eventType = xpp.next();
		while(eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String tagName = xpp.getName();
				int type = xpp.next();
				// An element whose first inner event is not text, such as an empty element or one
				// holding child tags, is passed over by reading one more event and looping again.
				if(type != XmlPullParser.TEXT) {
					eventType = xpp.next();
					break;
				}
				if(tagName.equalsIgnoreCase(XMLTags.NAME)) {
					aasan.name = (xpp.getText().trim());
					xpp.next();
				}
				else if(tagName.equalsIgnoreCase(XMLTags.CAPTION)) {
					aasan.caption = (xpp.getText().trim());
					xpp.next();
				}
				else if(tagName.equalsIgnoreCase(XMLTags.IMAGE)) {
					aasan.imageUrl = (xpp.getText().trim());
					xpp.next();
				}
				else if(tagName.equalsIgnoreCase(XMLTags.DESCRIPTION)) {
					aasan.description = (xpp.getText().trim());
					xpp.next();
				}
				if(tagName.equalsIgnoreCase(XMLTags.HOWTO)) {
					aasan.howTo = (xpp.getText().trim());
					xpp.next();
				}
				if(tagName.equalsIgnoreCase(XMLTags.BENEFITS)) {
					aasan.benefits = (xpp.getText().trim());
					xpp.next();
				}
				if(tagName.equalsIgnoreCase(XMLTags.CONTRAINDICATIONS)) {
					// Unlike the other fields, the parser is not moved onto the end tag here, so
					// the next() below lands on it and the END_TAG case advances once more, ending
					// at the same position.
					aasan.contraindications = (xpp.getText().trim());
				}
				eventType = xpp.next();
				break;
			case XmlPullParser.END_TAG:
				if(xpp.getName().equalsIgnoreCase(XMLTags.ASAN)) {
					return;
				}
			default:
				eventType = xpp.next();
			}
		}
	}
	
	public static class XMLTags {
		public static final String ASAN = "Asan";
		public static final String NAME = "Name";
		public static final String CAPTION = "Caption";
		public static final String IMAGE = "Image";
		public static final String DESCRIPTION = "Description";
		public static final String HOWTO = "HowTo";
		public static final String BENEFITS = "Benefits";
		public static final String CONTRAINDICATIONS = "Contraindications";
	}
}
