// Stand-in for grafika's gles.Drawable2d (unserved sample code): a shape kind only, no vertex buffers.
package com.android.grafika.gles;

public class Drawable2d {

    public enum Prefab {
        RECTANGLE
    }

    private final Prefab mPrefab;

    public Drawable2d(Prefab shape) {
        mPrefab = shape;
    }

    @Override
    public String toString() {
        return "[Drawable2d: " + mPrefab + "]";
    }
}
