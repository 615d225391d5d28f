/*
 * Holds one pose as listed in the grid; it is Serializable so it can travel whole as an intent
 * extra.
 */
package com.melvinex.yoga.dto;

import java.io.Serializable;

public class Aasan implements Serializable{

	private static final long serialVersionUID = 1L;

	public String identifier;
	
	public String title;

	public String poseType;
    
    public String caption;

    public String description;

    public String imageUrl;
}
