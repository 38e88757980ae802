/*
 * Wraps a generic payload with topic and version strings, and prints all three together.
 */
package com.mirevio.mirevio.chat.dto.subscription;

@Deprecated
public class Article<T>
{
    public String topic;
    public String version;
    public T data;

    @Override
    public String toString()
    {
        return "{ topic = " + topic + ", version = " + version + ", data = " + data.toString() + " }";
    }
}
