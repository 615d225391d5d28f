/*
 * Plain holder for one listed app's name, link and image URL, with the XML tag names the parser
 * matches to fill them.
 */
package com.melvinex.yoga.moreapps;

public class App {
	
	public String mName;
	public String mLink;
	public String mImageUrl;
	
	public static final String NAME ="name";
	public static final String LINK ="link";
	public static final String IMAGE_URL ="image";

	public static final String APP ="app";

}
