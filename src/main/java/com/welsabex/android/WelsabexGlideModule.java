/*
 * Configures Glide to keep its disk cache in the app's internal cache directory and to prefer
 * RGB_565 decoding. RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, so a 500x500 image
 * takes 500,000 bytes instead of 1,000,000.
 */
package com.welsabex.android;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.GlideModule;

public class WelsabexGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context));
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
