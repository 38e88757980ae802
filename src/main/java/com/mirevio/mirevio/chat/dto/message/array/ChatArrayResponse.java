/*
 * Extends ArrayResponse with a string-keyed map of Hydration objects. toString prints both the
 * entries and the hydrations, each section only when it is present.
 */
package com.mirevio.mirevio.chat.dto.message.array;

import com.mirevio.mirevio.chat.dto.ArrayResponse;
import com.mirevio.mirevio.data.model.Hydration;

import java.util.Map;

@Deprecated
public class ChatArrayResponse<T> extends ArrayResponse<T>{

    public Map<String, Hydration> hydrations;

    @Override
    public String toString() {

        String entriesList = "";
        // A null entries array or a null hydrations map prints as an empty section instead of
        // being iterated.
        if (entries != null) {
            for (T entry : entries) {
                entriesList += entry.toString() + ", ";
            }
        }

        String hydrationList = "";
        if (hydrations != null) {
            for (Map.Entry<String, Hydration> entry : hydrations.entrySet()) {
                hydrationList += " { " + entry.getKey() + " : " + entry.getValue().toString() + " },";
            }
        }

        return "{ total : " + total + ", version : " + version + ", entries : [ " +
                entriesList + " }, hydrations: { " + hydrationList + " }";
    }
}
