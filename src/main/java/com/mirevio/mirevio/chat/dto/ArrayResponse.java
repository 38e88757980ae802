/*
 * Carries a total count, a version string and an array of entries of any type.
 */
package com.mirevio.mirevio.chat.dto;

@Deprecated
public class ArrayResponse<T> {

  public int total;
  public String version;
  public T entries[];

  @Override
  public String toString() {

    String entriesList = "";
    for (T entry : entries) {
      // Every entry, the last one included, gets a trailing comma.
      entriesList += entry.toString() + ", ";
    }

    return "{ total : " + total + ", version : " + version + ", entries : [ " + entriesList + " ] }";
  }
}
