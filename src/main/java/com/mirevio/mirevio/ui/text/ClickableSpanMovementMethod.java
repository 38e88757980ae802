/*
 * On ACTION_DOWN the span under the finger is found from layout coordinates and marked pressed
 * before LinkMovementMethod handles the event. On ACTION_UP or ACTION_CANCEL the mark and the text
 * selection are cleared after it has handled the event. Each change of the pressed span redraws
 * the widget.
 */
package com.mirevio.mirevio.ui.text;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement that also shows a {@link ColoredClickableSpan} as pressed from touch down until
 * the touch ends; the click itself is handled by {@link LinkMovementMethod}.
 */
public class ClickableSpanMovementMethod extends LinkMovementMethod {
    /**
     * The span currently shown as pressed, or null; kept so the next change can unpress it first.
     */
    private ColoredClickableSpan pressedSpan;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            setPressedSpan(widget, findSpan(widget, buffer, event));
        }
        // Clearing runs after this call, so the click on ACTION_UP fires while the span is still
        // drawn pressed.
        boolean handled = super.onTouchEvent(widget, buffer, event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setPressedSpan(widget, null);
            // LinkMovementMethod selects the link's text on touch down; removing the selection
            // keeps it from staying highlighted after release.
            Selection.removeSelection(buffer);
        }
        return handled;
    }

    private void setPressedSpan(TextView widget, ColoredClickableSpan span) {
        if (pressedSpan != null) {
            pressedSpan.setPressed(false);
        }
        pressedSpan = span;
        if (span != null) {
            span.setPressed(true);
        }
        // The redraw makes the text call updateDrawState again, so the new pressed flag shows at
        // once.
        widget.invalidate();
    }

    private static ColoredClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        // A view that has not been laid out yet has no layout, so no span can be pressed.
        if (layout == null) {
            return null;
        }
        // Touch coordinates are moved into layout space by taking off padding and adding scroll;
        // for example, a touch at x=50 with 16 px left padding and no scroll gives x=34.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        // A zero-length range returns the spans that cover the offset; if several overlap, the
        // first one returned is used.
        ColoredClickableSpan[] spans = buffer.getSpans(offset, offset, ColoredClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
