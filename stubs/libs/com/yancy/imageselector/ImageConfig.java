// Stand-in for com.yancy.imageselector.ImageConfig (ImageSelector): what ImageSelector.open shows, namely the
// activity that opens the picker, its ImageLoader, and single or multiple choice up to a maximum. The picker
// offers no camera tile, so showCamera and filePath (where camera shots would go) are taken and not kept.
package com.yancy.imageselector;

import android.app.Activity;

public class ImageConfig {
    final Activity activity;
    final ImageLoader loader;
    final int maxSize;

    private ImageConfig(Builder builder) {
        activity = builder.activity;
        loader = builder.loader;
        maxSize = builder.multiSelect ? builder.maxSize : 1;
    }

    public static class Builder {
        private final Activity activity;
        private final ImageLoader loader;
        private boolean multiSelect;
        private int maxSize = 9;

        public Builder(Activity activity, ImageLoader loader) {
            this.activity = activity;
            this.loader = loader;
        }

        public Builder mutiSelect() {
            multiSelect = true;
            return this;
        }

        public Builder mutiSelectMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder filePath(String filePath) {
            return this;
        }

        public Builder showCamera() {
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
