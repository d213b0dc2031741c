// Stand-in for com.youth.banner.Transformer (Banner 1.4 API): the page animations a Banner can be given.
// Default is the ViewPager's own sliding, with no extra effect.
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class Transformer {
    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
