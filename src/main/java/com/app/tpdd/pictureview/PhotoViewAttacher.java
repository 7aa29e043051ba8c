/*
 * Records where the last touch fell and turns a click into a photo tap at that point, scaled to
 * fractions of the view's size.
 */
package com.app.tpdd.pictureview;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

/**
 * Reports taps on an image (with where they fell, as fractions of its width and height) and long
 * presses.
 */
public class PhotoViewAttacher {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private float lastX, lastY;

    @SuppressLint("ClickableViewAccessibility")
    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // Returns false so the view still sees the click and long click that this touch produces.
        imageView.setOnTouchListener((v, event) -> {
            lastX = event.getX();
            lastY = event.getY();
            return false;
        });
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        imageView.setOnLongClickListener(listener);
    }

    public void setOnPhotoTapListener(final OnPhotoTapListener listener) {
        // A tap at x 270 on a 1080-wide view gives 0.25; Math.max(1, ...) avoids dividing by zero
        // before layout.
        imageView.setOnClickListener(v -> listener.onPhotoTap(v, lastX / Math.max(1, v.getWidth()), lastY / Math.max(1, v.getHeight())));
    }
}
