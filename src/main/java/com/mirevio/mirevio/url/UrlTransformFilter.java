package com.mirevio.mirevio.url;

import android.text.util.Linkify;

import java.util.Locale;
import java.util.regex.Matcher;

/**
 * Gives a matched web address without a scheme (e.g. "example.com/a") the "http://" scheme, so
 * the link opens in a browser.
 */
public class UrlTransformFilter implements Linkify.TransformFilter {

    @Override
    public String transformUrl(Matcher match, String url) {
        String lower = url.toLowerCase(Locale.US);
        if (lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("rtsp://")) {
            return url;
        }
        return "http://" + url;
    }
}
