// Stand-in for the unserved uCrop library: only the crop options the project sets. The crop screen is device UI
// and is not rebuilt, so nothing reads them.
package com.yalantis.ucrop;

import com.yalantis.ucrop.model.AspectRatio;

public class UCrop {

    private UCrop() {
    }

    public static class Options {
        private int mAspectRatioSelectedByDefault;
        private AspectRatio[] mAspectRatioOptions;
        private int mToolbarColor;
        private int mStatusBarColor;
        private int mActiveWidgetColor;

        public void setAspectRatioOptions(int selectedByDefault, AspectRatio... aspectRatios) {
            mAspectRatioSelectedByDefault = selectedByDefault;
            mAspectRatioOptions = aspectRatios;
        }

        public void setToolbarColor(int color) {
            mToolbarColor = color;
        }

        public void setStatusBarColor(int color) {
            mStatusBarColor = color;
        }

        public void setActiveWidgetColor(int color) {
            mActiveWidgetColor = color;
        }
    }
}
