// Stand-in for grafika's gles.GlUtil (unserved sample code): there is no GL context, so no GL error to check.
package com.android.grafika.gles;

public class GlUtil {

    private GlUtil() {
    }

    public static void checkGlError(String op) {
    }
}
