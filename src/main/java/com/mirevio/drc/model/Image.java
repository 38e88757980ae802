/*
 * Gson fills these fields from JSON keys of the same names.
 */
package com.mirevio.drc.model;

public class Image
{
    public String url;
    public String version;
    public int width;
    public int height;
}
