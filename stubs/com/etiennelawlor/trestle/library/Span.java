// Stand-in for the unserved trestle library's Span: one piece of text and the styling to give it.
package com.etiennelawlor.trestle.library;

import android.graphics.Typeface;
import android.text.style.ClickableSpan;

public class Span {

    final String text;
    final ClickableSpan clickableSpan;
    final Typeface typeface;

    private Span(Builder builder) {
        text = builder.text;
        clickableSpan = builder.clickableSpan;
        typeface = builder.typeface;
    }

    public static class Builder {
        private final String text;
        private ClickableSpan clickableSpan;
        private Typeface typeface;

        public Builder(String text) {
            this.text = text;
        }

        public Builder clickableSpan(ClickableSpan clickableSpan) {
            this.clickableSpan = clickableSpan;
            return this;
        }

        public Builder typeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Span build() {
            return new Span(this);
        }
    }
}
