// Stand-in for com.yancy.imageselector.ImageSelectorActivity (ImageSelector): the media-store grid of the
// ImagePicker stand-in, limited and drawn as the ImageConfig given to ImageSelector.open says; it returns RESULT_OK
// with the picked file paths in the String ArrayList extra "select_result".
package com.yancy.imageselector;

import android.content.Intent;
import android.widget.ImageView;

import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.ArrayList;

public class ImageSelectorActivity extends ImageGridActivity {
    private static final String EXTRA_RESULT = "select_result";

    @Override
    protected int selectLimit() {
        return ImageSelector.config.maxSize;
    }

    @Override
    protected void displayImage(ImageItem item, ImageView view, int size) {
        ImageSelector.config.loader.displayImage(this, item.path, view);
    }

    @Override
    protected void deliver(ArrayList<ImageItem> picked) {
        ArrayList<String> paths = new ArrayList<>();
        for (ImageItem item : picked) {
            paths.add(item.path);
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
    }
}
