/*
 * Holds one Relationship in a single field and prints it after a fixed label.
 */
package com.mirevio.mirevio.chat.dto.relationship;

@Deprecated
public class ObjectRelationshipActivity
{
    public Relationship objectRelationshipActivity;

    @Override
    public String toString()
    {
        return "objectRelationshipActivity: " + objectRelationshipActivity.toString();
    }
}
