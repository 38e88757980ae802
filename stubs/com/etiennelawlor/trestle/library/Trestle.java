// Stand-in for the unserved trestle library's Trestle: joins the spans' texts into one styled text.
package com.etiennelawlor.trestle.library;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import java.util.List;

public class Trestle {

    private Trestle() {
    }

    public static CharSequence getFormattedText(List<Span> spans) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (Span span : spans) {
            int start = builder.length();
            builder.append(span.text);
            int end = builder.length();
            if (span.typeface != null) {
                builder.setSpan(new CustomTypefaceSpan(span.typeface), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (span.clickableSpan != null) {
                builder.setSpan(span.clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    private static final class CustomTypefaceSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        CustomTypefaceSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            apply(paint);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            apply(paint);
        }

        private void apply(Paint paint) {
            paint.setTypeface(typeface);
        }
    }
}
