package com.mirevio.mirevio.ui.text;

import android.support.annotation.ColorInt;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A link span drawn in its own colours, without underline: the foreground colour normally, the
 * highlight colour while pressed, always on the given background. The pressed state is set by
 * {@link ClickableSpanMovementMethod}.
 */
public abstract class ColoredClickableSpan extends ClickableSpan {
    @ColorInt
    private final int foregroundColor;
    @ColorInt
    private final int highlightColor;
    @ColorInt
    private final int backgroundColor;
    private boolean pressed;

    public ColoredClickableSpan(@ColorInt int foregroundColor, @ColorInt int highlightColor, @ColorInt int backgroundColor) {
        this.foregroundColor = foregroundColor;
        this.highlightColor = highlightColor;
        this.backgroundColor = backgroundColor;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(pressed ? highlightColor : foregroundColor);
        ds.bgColor = backgroundColor;
        ds.setUnderlineText(false);
    }
}
