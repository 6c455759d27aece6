/*
 * Shows one image full screen on black in a dialog that the constructor builds and shows; tapping
 * the image closes it.
 */
package com.melvolor.leahy.driver.window;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 全屏查看图片，点击关闭
 */
public class WindowImage {

    public WindowImage(Activity activity, String path) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(activity);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView);
        // Glide.with(activity) ties the load to the activity's lifecycle; path is handed to Glide
        // exactly as given.
        Glide.with(activity).load(path).into(imageView);
        dialog.show();
    }
}
