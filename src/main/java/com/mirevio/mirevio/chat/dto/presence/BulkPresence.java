/*
 * Holds the success flags and failure strings of a bulk presence result, printed together by
 * toString.
 */
package com.mirevio.mirevio.chat.dto.presence;

import java.util.List;

public class BulkPresence {

    public List<String> failure;
    public List<Boolean> success;

    @Override
    public String toString() {
        return "{ success: " + success + ", failure: " + failure + "}";
    }
}
