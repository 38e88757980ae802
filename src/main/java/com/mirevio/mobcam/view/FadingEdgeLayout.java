/*
 * Fades the children out towards the top edge. Children are drawn into an offscreen layer, then
 * the top strip of that layer is masked with a vertical gradient that runs from invisible at the
 * edge to fully shown 48 dp below it. onSizeChanged rebuilds the gradient for the current height,
 * and dispatchDraw applies it on every frame. setWidth lets a caller widen the masked area before
 * the view's own width is known.
 */
package com.mirevio.mobcam.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose children fade out towards its top edge, so chat rows scrolling up dissolve
 * instead of being cut off. {@link #setWidth(int)} sizes the fade before the next layout pass.
 */
public class FadingEdgeLayout extends FrameLayout {
    private static final int FADE_LENGTH_DP = 48;

    private final Paint fadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fade height in pixels, converted once from dp with the display density; for example, 48 dp
     * at density 2.0 gives 96 px.
     */
    private final int fadeLength;
    /**
     * Width set through setWidth; dispatchDraw masks the larger of this and the laid-out width.
     */
    private int fadeWidth;

    public FadingEdgeLayout(Context context) {
        this(context, null);
    }

    public FadingEdgeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FadingEdgeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fadeLength = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, FADE_LENGTH_DP,
                context.getResources().getDisplayMetrics()));
        // DST_IN scales what is already drawn by the paint's alpha, so the transparent end of the
        // gradient erases the children and the black end leaves them as they are.
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        setWillNotDraw(false);
    }

    public void setWidth(int width) {
        fadeWidth = width;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient ends at the fade length or at the height if that is smaller, so a view
        // shorter than 48 dp still fades across its whole height; CLAMP keeps everything below the
        // gradient opaque.
        fadePaint.setShader(new LinearGradient(0, 0, 0, Math.min(fadeLength, h),
                Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = Math.max(fadeWidth, getWidth());
        int height = getHeight();
        // With no area there is nothing to mask, so the children are drawn directly without a
        // layer.
        if (width <= 0 || height <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // The offscreen layer confines DST_IN to the children, so content already drawn beneath
        // this view is not erased.
        int saveCount = canvas.saveLayer(0, 0, width, height, null);
        super.dispatchDraw(canvas);
        canvas.drawRect(0, 0, width, Math.min(fadeLength, height), fadePaint);
        canvas.restoreToCount(saveCount);
    }
}
