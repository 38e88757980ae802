package com.mirevio.mirevio.data.model;

import com.google.gson.annotations.SerializedName;
import com.mirevio.mirevio.chat.dto.attribute.Attribute;
import com.mirevio.mirevio.chat.dto.relationship.Relationship;

/**
 * An event on an object: an attribute change or a relationship change.
 */
public class ObjectActivity {

    @SerializedName("objectActivityData")
    public Data data;

    public static class Data {
        public Attribute objectAttributeActivity;
        public Relationship objectRelationshipActivity;
    }
}
