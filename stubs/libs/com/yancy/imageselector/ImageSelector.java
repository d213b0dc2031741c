// Stand-in for com.yancy.imageselector.ImageSelector (ImageSelector): opens the image picker described by an
// ImageConfig from its activity (ImageSelectorActivity, the same media-store grid as the ImagePicker stand-in).
package com.yancy.imageselector;

import android.content.Intent;

public class ImageSelector {
    static final int IMAGE_REQUEST_CODE = 1002;

    static ImageConfig config;

    public static void open(ImageConfig imageConfig) {
        config = imageConfig;
        imageConfig.activity.startActivityForResult(
                new Intent(imageConfig.activity, ImageSelectorActivity.class), IMAGE_REQUEST_CODE);
    }
}
