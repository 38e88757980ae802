/*
 * Wraps a list of object activities in a single entries field.
 */
package com.mirevio.mirevio.data.model;

import java.util.List;

public class ObjectActivities {
    public List<ObjectActivity> entries;
}
