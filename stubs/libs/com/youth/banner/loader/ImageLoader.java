// Stand-in for com.youth.banner.loader.ImageLoader (Banner 1.4 API): an ImageLoaderInterface whose pages are plain
// ImageViews; the app subclasses it and loads each image into the page with Glide.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
