// Stand-in for com.lzy.imagepicker.loader.ImageLoader (ImagePicker): shows the image at a file path (ImageItem.path)
// in a grid cell of width x height pixels. The app's PicassoImageLoader implements it.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
