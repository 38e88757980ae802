/*
 * Draws a run of text as a padded chip: the text in a mention colour over a filled background
 * rectangle spanning the full line height.
 */
package com.mirevio.mirevio.ui.text;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;

import com.mirevio.mobcam.R;

public class MentionSpan extends ReplacementSpan {

    /**
     * Static, so each construction overwrites the values shared by every MentionSpan instance with
     * those from the latest context's resources.
     */
    private static int PADDING;
    private static int BG_COLOR;
    private static int TEXT_COLOR;

    private Context context;

    public MentionSpan(@NonNull final Context context) {
        final Resources res = context.getResources();
        PADDING = res.getDimensionPixelSize(R.dimen.mention_padding);
        BG_COLOR = res.getColor(R.color.old_chat_mention_bg);
        TEXT_COLOR = res.getColor(R.color.old_chat_mention_text);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Width is the measured text plus padding on both sides, rounded; for 40.4 px of text and
        // 6 px padding that gives 52. The font metrics are left untouched, so the line keeps the
        // surrounding text's height.
        final float w = paint.measureText(text, start, end);

        return Math.round(w + PADDING * 2);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        // The rectangle reuses getSize for its width and runs from the line's top to its bottom;
        // the text then starts one padding in, on baseline y.
        final RectF rect = new RectF(x, top, x + getSize(paint, text, start, end, null), bottom);
        paint.setColor(BG_COLOR);
        canvas.drawRect(rect, paint);

        paint.setColor(TEXT_COLOR);
        canvas.drawText(text, start, end, x + PADDING, y, paint);
    }
}
