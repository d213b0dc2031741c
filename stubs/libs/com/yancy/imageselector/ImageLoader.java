// Stand-in for com.yancy.imageselector.ImageLoader (ImageSelector): shows the image at a file path in the picker.
package com.yancy.imageselector;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
