/*
 * Gson fills these fields from JSON keys of the same names, including site_name.
 */
package com.mirevio.drc.model;

public class Link
{
    public String version;
    public String url;
    public String site_name;
    public String description;
    public String image;
    public String title;
}
