// Stand-in for grafika's gles.Sprite2d with the flip, mirror and orientation setters the renderer adds:
// keeps the geometry it is given and draws nothing.
package com.android.grafika.gles;

public class Sprite2d {

    private final Drawable2d mDrawable;
    private int mTextureId = -1;
    private float mScaleX, mScaleY;
    private float mPosX, mPosY;
    private float mRotation;
    private boolean mFlipX, mFlipY;
    private boolean mMirrorDisabled;
    private boolean mPortrait = true;
    private long mDrawCount;

    public Sprite2d(Drawable2d drawable) {
        mDrawable = drawable;
    }

    public void setTexture(int textureId) {
        mTextureId = textureId;
    }

    public void setScale(float scaleX, float scaleY) {
        mScaleX = scaleX;
        mScaleY = scaleY;
    }

    public void setPosition(float posX, float posY) {
        mPosX = posX;
        mPosY = posY;
    }

    public void setRotation(float angle) {
        mRotation = angle % 360f;
    }

    public void setFlip(boolean flip) {
        setFlip(flip, false);
    }

    public void setFlip(boolean flipX, boolean flipY) {
        mFlipX = flipX;
        mFlipY = flipY;
    }

    public void disableMirror(boolean disabled) {
        mMirrorDisabled = disabled;
    }

    public void setOrientation(boolean portrait) {
        mPortrait = portrait;
    }

    public void draw(Texture2dProgram program, float[] projectionMatrix) {
        mDrawCount++;
    }

    @Override
    public String toString() {
        return "[Sprite2d " + mDrawable + " tex=" + mTextureId + " pos=" + mPosX + "," + mPosY
                + " scale=" + mScaleX + "x" + mScaleY + " angle=" + mRotation
                + " flip=" + mFlipX + "," + mFlipY + " mirrorDisabled=" + mMirrorDisabled
                + " portrait=" + mPortrait + " draws=" + mDrawCount + "]";
    }
}
