// Stand-in for grafika's ScaledDrawable2d (unserved sample code): a Drawable2d with no texture-coordinate buffers.
package com.android.grafika;

import com.android.grafika.gles.Drawable2d;

public class ScaledDrawable2d extends Drawable2d {

    public ScaledDrawable2d(Prefab shape) {
        super(shape);
    }
}
