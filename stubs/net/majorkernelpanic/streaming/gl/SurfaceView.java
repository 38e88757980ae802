// Stand-in for libstreaming's gl.SurfaceView (unserved library): a plain android.view.SurfaceView, inflatable
// from a layout.
package net.majorkernelpanic.streaming.gl;

import android.content.Context;
import android.util.AttributeSet;

public class SurfaceView extends android.view.SurfaceView {

    public SurfaceView(Context context) {
        super(context);
    }

    public SurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
