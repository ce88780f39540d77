/*
 * Loads an image from a path string or a File into an ImageView, showing the same image_jz
 * resource while loading and on failure. Overloads taking BitmapTransformation apply those
 * transformations through Glide before display.
 */
package com.daldalia.globalhot.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.daldalia.globalhot.R;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * glide操作工具类
 */
public class GlideUtils {

    public static void load(Context ctx, String path, ImageView img) {
        // This overload uses Picasso rather than Glide and cannot take transformations.
        Picasso.with(ctx)
                .load(path)
                .placeholder(R.mipmap.image_jz)
                .error(R.mipmap.image_jz)
                .into(img);
    }


    /**
     * Glide applies the transformations to the loaded bitmap before it is set on the view.
     */
    public static void load(Context ctx, String path, ImageView img, BitmapTransformation... transformations) {
        Glide.with(ctx)
                .load(path)
                .placeholder(R.mipmap.image_jz)
                .error(R.mipmap.image_jz)
                .transform(transformations)
                .into(img);
    }

    /**
     * Loads from a local file, with no transformations.
     */
    public static void load(Context ctx, File file, ImageView img) {
        Glide.with(ctx)
                .load(file)
                .placeholder(R.mipmap.image_jz)
                .error(R.mipmap.image_jz)
                .into(img);
    }


    public static void load(Context ctx, File file, ImageView img, BitmapTransformation... transformations) {
        Glide.with(ctx)
                .load(file)
                .placeholder(R.mipmap.image_jz)
                .error(R.mipmap.image_jz)
                .transform(transformations)
                .into(img);
    }
}
