/*
 * Turns an XML feed into App objects with a pull parser that reads the stream as UTF-8. getApps
 * scans for each start tag named app, matching exact case, and hands the parser to init. init
 * fills that entry from its child tags until the matching closing app tag. Each entry is added
 * even when some of its fields are never found, leaving them null.
 */
package com.melvinex.yoga.moreapps;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MoreAppsParser {
	
	public ArrayList<App> getApps(InputStream inputStream)
			throws XmlPullParserException, IOException {
		ArrayList<App> data = new ArrayList<App>();
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(inputStream, "UTF-8");

		int eventType = xpp.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG
					&& xpp.getName().equals(App.APP)) {
				App app = new App();
				// init returns on the closing app tag, so the next event may be the following app.
				init(xpp, app);
				data.add(app);
			}
			eventType = xpp.next();
		}
		return data;
	}

	/**
	 * Child tag names match case-insensitively. A field is set only when its start tag is directly
	 * followed by text, so <name/> leaves mName null. For example, <name> Yoga </name> sets mName
	 * to Yoga after trim.
	 */
	private void init(XmlPullParser xpp, App app)
			throws XmlPullParserException, IOException {
		int eventType = xpp.next();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				String name = xpp.getName();
				// This next() consumes the event after the tag, and each branch then advances once
				// more, so a text child is skipped before the loop resumes.
				if (xpp.next() == XmlPullParser.TEXT) {
					if (name.equalsIgnoreCase(App.NAME)) {
						app.mName = xpp.getText().trim();
						eventType = xpp.next();
					} else if (name.equalsIgnoreCase(App.IMAGE_URL)) {
						app.mImageUrl = xpp.getText().trim();
						eventType = xpp.next();
					} else if (name.equalsIgnoreCase(App.LINK)) {
						app.mLink = xpp.getText().trim();
						eventType = xpp.next();
					}else {
						eventType = xpp.next();
					}
				} else {
					eventType = xpp.next();
				}
			} else if (eventType == XmlPullParser.END_TAG
					&& xpp.getName().equalsIgnoreCase(App.APP)) {
				break;
			} else {
				eventType = xpp.next();
			}
		}
	}

}
