package com.mirevio.mirevio.chat.dto.relationship;

/**
 * A named relationship from objectId1 to objectId2, e.g. a user ignoring another.
 */
public class Relationship {
    public String objectId1;
    public String objectId2;
    public String relationshipName;
    public boolean relationshipExists;

    @Override
    public String toString() {
        return "{ objectId1: " + objectId1 + ", relationshipName: " + relationshipName
                + ", objectId2: " + objectId2 + ", relationshipExists: " + relationshipExists + " }";
    }
}
