/*
 * Gson model of one linked account, holding its realm, display name, validity flag, realm-side
 * user id and scopes.
 */
package com.mirevio.mirevio.social;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

public class RealmUser {
    @SerializedName("realm")
    public Platform realm;

    @SerializedName("name")
    public String name;

    @SerializedName("valid")
    public boolean isValid;

    @SerializedName("realmUserId")
    public String realmUserId;

    public Set<String> scopes;

    public RealmUser(Platform platform, String name) {
        this.realm = platform;
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality compares only the realm. Two users on the same platform are equal whatever
        // their names or ids, so List.contains finds any account linked on that platform.
        return obj instanceof RealmUser && realm == ((RealmUser) obj).realm;
    }
}
