/*
 * Linkify match filter whose decision ignores the matched text and its positions and depends only
 * on the flag given at construction.
 */
package com.mirevio.mirevio.url;

import android.text.util.Linkify;

public class DomainMatchFilter implements Linkify.MatchFilter {

    private boolean ignoreWhitelist;
    public DomainMatchFilter(boolean ignoreWhitelist) {
        this.ignoreWhitelist = ignoreWhitelist;
    }

    @Override
    public boolean acceptMatch(CharSequence string, int lastIndex, int thisIndex) {
        return ignoreWhitelist;
    }

}
