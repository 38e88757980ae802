/*
 * Gson model of a page, holding its id and name plus a local selection flag; two pages are equal
 * when their ids match.
 */
package com.mirevio.mirevio.social;

import com.google.gson.annotations.SerializedName;

public class FacebookPage {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    public boolean isSelected = false;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FacebookPage)) {
            return false;
        }

        return id.equals(((FacebookPage) obj).id);
    }
}
