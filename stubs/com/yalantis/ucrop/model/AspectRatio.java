// Stand-in for the unserved uCrop library's model.AspectRatio: a titled x:y ratio.
package com.yalantis.ucrop.model;

public class AspectRatio {

    private final String mTitle;
    private final float mAspectRatioX;
    private final float mAspectRatioY;

    public AspectRatio(String title, float aspectRatioX, float aspectRatioY) {
        mTitle = title;
        mAspectRatioX = aspectRatioX;
        mAspectRatioY = aspectRatioY;
    }

    @Override
    public String toString() {
        return mTitle + " (" + mAspectRatioX + ":" + mAspectRatioY + ")";
    }
}
