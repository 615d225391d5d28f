/*
 * Holds one pose's downloaded details: the header name and image plus the text for each detail
 * tab.
 */
package com.melvinex.yoga.dto;

public class AasanDetail {

    public String name;

    public String description;

    public String caption;

    public String imageUrl;

    public String benefits;

    public String contraindications;

    public String howTo;

}
