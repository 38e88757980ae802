/*
 * Gives hydrations value equality over all six fields. equals compares each field with
 * Objects.equals, so two null fields match. hashCode hashes the same six fields, so equal
 * hydrations always get equal hashes. toString prints the fields for logs.
 */
package com.mirevio.mirevio.data.model;

import android.support.annotation.Nullable;

import java.util.Objects;

/**
 * Display data of a chat user, folded from the user's attributes.
 */
public class Hydration {
    public String userId;
    public String mongoId;
    public String name;
    public String subtitle;
    public String profileLogoSmall;
    public boolean trustAllLinks;

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        // The instanceof test also rejects null and accepts subclasses.
        if (!(o instanceof Hydration)) return false;
        Hydration that = (Hydration) o;
        return trustAllLinks == that.trustAllLinks
                && Objects.equals(userId, that.userId)
                && Objects.equals(mongoId, that.mongoId)
                && Objects.equals(name, that.name)
                && Objects.equals(subtitle, that.subtitle)
                && Objects.equals(profileLogoSmall, that.profileLogoSmall);
    }

    @Override
    public int hashCode() {
        // Hashes the fields in this order, with trustAllLinks boxed. If the field set changes,
        // equals, hashCode and toString must change together.
        return Objects.hash(userId, mongoId, name, subtitle, profileLogoSmall, trustAllLinks);
    }

    @Override
    public String toString() {
        return "{ userId: " + userId + ", name: " + name + ", subtitle: " + subtitle
                + ", profileLogoSmall: " + profileLogoSmall + ", mongoId: " + mongoId
                + ", trustAllLinks: " + trustAllLinks + " }";
    }
}
