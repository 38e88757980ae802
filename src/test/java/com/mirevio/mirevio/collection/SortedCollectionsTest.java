/*
 * Pins down the position contract of SortedMap and SortedSet. put and add return the index where
 * the entry now sits. Putting a key that is already held, or adding an element already held,
 * returns its current index and keeps the stored value. remove returns the index the entry had, or
 * -1 when it is absent.
 */
package com.mirevio.mirevio.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Comparator;

/** The positions that put, add and remove report are the ones a list view applies them at. */
public class SortedCollectionsTest {

    @Test
    public void sortedMapKeepsKeyOrderAndAHeldKeysFirstValue() {
        SortedMap<String, String> map = new SortedMap<>();
        assertEquals(0, map.put("b", "B"));
        assertEquals(0, map.put("a", "A"));
        assertEquals(2, map.put("c", "C"));
        // Putting b again reports index 1 but keeps B, as both gets then show.
        assertEquals(1, map.put("b", "B2"));
        assertEquals("B", map.get(1));
        assertEquals("B", map.get("b"));
        assertEquals(2, map.findPosition("c"));
        assertEquals(-1, map.findPosition("x"));
        assertEquals(1, map.remove("b"));
        assertEquals(-1, map.remove("b"));
        assertEquals("C", map.get(1));
        assertEquals(2, map.size());
    }

    @Test
    public void sortedSetOrdersByComparatorAndHoldsByEquals() {
        // The comparator orders by length only, so a and b tie. Both are still held because
        // membership goes by equals, and b is placed after a.
        IndexedSet<String> set = new SortedSet<>(Comparator.comparingInt(String::length));
        assertEquals(0, set.add("ccc"));
        assertEquals(0, set.add("a"));
        assertEquals(1, set.add("b"));
        assertEquals(1, set.add("b"));
        assertEquals(3, set.size());
        assertFalse(set.contains("d"));
        assertEquals(-1, set.findPosition("d"));
        assertEquals(1, set.remove("b"));
        assertEquals(-1, set.remove("b"));
        assertEquals("ccc", set.get(1));
        assertTrue(set.contains("a"));
    }
}
