// Stand-in for the unserved RxPaparazzo library's entities.size.CustomMaxSize: the longest side, in pixels, a
// picked image is scaled down to.
package com.miguelbcr.ui.rx_paparazzo2.entities.size;

public class CustomMaxSize {

    private final int mMaxImageSize;

    public CustomMaxSize(int maxImageSize) {
        mMaxImageSize = maxImageSize;
    }

    public int getMaxImageSize() {
        return mMaxImageSize;
    }
}
