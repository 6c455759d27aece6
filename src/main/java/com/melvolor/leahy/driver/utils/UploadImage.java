package com.melvolor.leahy.driver.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.melvolor.leahy.driver.R;

public class UploadImage {
    public void up(Activity activity) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(1)// 最大图片选择数量 int
                .theme(R.style.picture_default_style)// 主题样式设置
                .isCamera(true)// 是否显示拍照按钮 true or false
                .previewImage(true)// 是否可预览图片 true or false
                .enableCrop(true)// 是否裁剪 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .showCropFrame(true)//是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .rotateEnabled(true) // 裁剪是否可旋转图片 true or false
                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                .compress(true)// 是否压缩 true or false
                .cropCompressQuality(90)// 裁剪压缩质量 int
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(1);//结果回调onActivityResult code
    }

    public void up(Fragment fragment) {
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .maxSelectNum(1)// 最大图片选择数量 int
                .theme(R.style.picture_default_style)// 主题样式设置
                .isCamera(true)// 是否显示拍照按钮 true or false
                .previewImage(true)// 是否可预览图片 true or false
                .enableCrop(true)// 是否裁剪 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .showCropFrame(true)//是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .rotateEnabled(true) // 裁剪是否可旋转图片 true or false
                .scaleEnabled(true)// 裁剪是否可放大缩小图片 true or false
                .compress(true)// 是否压缩 true or false
                .cropCompressQuality(90)// 裁剪压缩质量 int
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(1);//结果回调onActivityResult code
    }
}
