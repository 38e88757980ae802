/*
 * Wraps a single Attribute and prints it through that Attribute's own toString.
 */
package com.mirevio.mirevio.chat.dto.attribute;

@Deprecated
public class AttributeActivity {

    public Attribute objectAttributeActivity;

    @Override
    public String toString() {
        return objectAttributeActivity.toString();
    }
}
