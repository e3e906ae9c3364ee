/*
 * Adapts Glide to PictureSelector's ImageEngine so the picker can load pictures. Folder covers and
 * grid cells are decoded at fixed small sizes and center-cropped. The preview load decodes a whole
 * Bitmap and then chooses between the ordinary ImageView and the scrolling long-image view.
 * createGlideEngine hands out one lazily created instance that keeps no state of its own, so the
 * load methods are independent and can be called in any order.
 */
package com.je.natives.photos;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * PictureSelector's image loading on Glide: grid and folder thumbnails, and the preview, where a
 * long image goes to the selector's scrolling long-image view.
 */
public class GlideEngine implements ImageEngine {
    /**
     * Created by the first createGlideEngine call and returned by every later one.
     */
    private static GlideEngine instance;

    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // No size override here, so Glide sizes the decode from the ImageView it loads into.
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, final ImageView imageView,
                          final SubsamplingScaleImageView longImageView, final OnImageCompleteCallback callback) {
        // Loads as a Bitmap rather than a Drawable so that setResource can read the pixel width
        // and height and decide where the picture goes.
        Glide.with(context).asBitmap().load(url).into(new ImageViewTarget<Bitmap>(imageView) {
            @Override
            public void onLoadStarted(@Nullable android.graphics.drawable.Drawable placeholder) {
                super.onLoadStarted(placeholder);
                // The loading indicator shown here is hidden again in onLoadFailed or setResource,
                // whichever ends the load.
                if (callback != null) callback.onShowLoading();
            }

            @Override
            public void onLoadFailed(@Nullable android.graphics.drawable.Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (callback != null) callback.onHideLoading();
            }

            @Override
            protected void setResource(@Nullable Bitmap resource) {
                if (callback != null) callback.onHideLoading();
                // A null resource leaves both views as they are; only the indicator has been
                // hidden.
                if (resource == null) {
                    return;
                }
                // The long view is used only when the caller passed one and MediaUtils.isLongImg
                // judges the picture's proportions long; otherwise the bitmap goes into the plain
                // ImageView.
                boolean longImage = longImageView != null && MediaUtils.isLongImg(resource.getWidth(), resource.getHeight());
                if (longImage) {
                    // The visibility swap leaves only the long view on screen, and cachedBitmap
                    // hands it the already decoded bitmap instead of decoding the file a second
                    // time.
                    longImageView.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                    longImageView.setImage(ImageSource.cachedBitmap(resource));
                } else {
                    imageView.setImageBitmap(resource);
                }
            }
        });
    }

    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // Decodes folder covers at 180 by 180 px and crops them to fill, so a 4000 by 3000 photo
        // is never held at full size in the folder list.
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Grid cells are decoded the same way at 200 by 200 px, cropped to the centre.
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }
}
