/*
 * Turns an asan list XML stream into an ArrayList of Aasan, one entry per start tag named exactly
 * Asan, in document order. For each, init copies the trimmed text of Name, Identifier, Caption,
 * Image and Description children into title, identifier, caption, imageUrl and description,
 * matching names ignoring case, and returns at the Asan end tag. A stream with no Asan tags yields
 * an empty list rather than null.
 */
package com.melvinex.yoga.io;

import com.melvinex.yoga.dto.Aasan;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AasanasParser {
	
	public ArrayList<Aasan> getAasanasList(InputStream inputStream) throws XmlPullParserException, IOException {
		ArrayList<Aasan> aasanList = new ArrayList<Aasan>();
		XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
		parserFactory.setNamespaceAware(true);
		XmlPullParser xpp = parserFactory.newPullParser();
		xpp.setInput(inputStream, "UTF-8");
		int eventType = xpp.getEventType();
		while(eventType != XmlPullParser.END_DOCUMENT) {
			switch(eventType) {
			case XmlPullParser.START_TAG:
				String tag =  xpp.getName();
				if(tag.equals(XMLTags.ASAN)) {
					Aasan aasan = new Aasan();
					// init returns with the parser on the closing Asan tag, so the next event may be
					// the following Asan's start tag.
					init(xpp, aasan);
					aasanList.add(aasan);
				}
			}
			eventType = xpp.next();
		}
		return aasanList;
	}
	
	private void init(XmlPullParser xpp, Aasan aasan) throws XmlPullParserException, IOException {
		int eventType = xpp.next();
		
		while(eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				String tagName = xpp.getName();
				int type = xpp.next();
				// An element with no text as its first inner event, such as an empty or nested
				// one, is skipped by reading one more event.
				if(type != XmlPullParser.TEXT) {
					eventType = xpp.next();
					break;
				}
				
				if(tagName.equalsIgnoreCase(XMLTags.NAME)) {
					aasan.title = (xpp.getText().trim());
					// This moves onto the element's end tag, which the END_TAG case then passes
					// over because it is not Asan.
					eventType = xpp.next();
				}
				else if(tagName.equalsIgnoreCase(XMLTags.IDENTIFIER)) {
					aasan.identifier = (xpp.getText().trim());
					eventType = xpp.next();
				}
				else if(tagName.equalsIgnoreCase(XMLTags.CAPTION)) {
					aasan.caption = (xpp.getText().trim());
					eventType = xpp.next();
				}
				else if(tagName.equalsIgnoreCase(XMLTags.IMAGE)) {
					aasan.imageUrl = (xpp.getText().trim());
					eventType = xpp.next();
				}
				else if(tagName.equalsIgnoreCase(XMLTags.DESCRIPTION)) {
					aasan.description = (xpp.getText().trim());
					eventType = xpp.next();
				}
				else {
					eventType  = xpp.next();
				}
				break;
			// A non-Asan end tag falls through to default, which is what advances the parser.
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
		public static final String ASANAS = "Asanas";
		public static final String ASAN = "Asan";
		public static final String NAME = "Name";
		public static final String IDENTIFIER = "Identifier";
		public static final String CAPTION = "Caption";
		public static final String IMAGE = "Image";
		public static final String DESCRIPTION = "Description";
	}
}
