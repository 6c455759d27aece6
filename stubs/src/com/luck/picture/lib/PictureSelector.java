// Stand-in for PictureSelector (com.luck.picture.lib): picks an image and compresses it into the app cache.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    private static final int QUALITY = 90;
    /** Context of the last picker, to read and store its result. */
    private static Context appContext;

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        appContext = (activity != null ? activity : fragment.getActivity()).getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    /** Only images (PictureMimeType.ofImage()) are asked for. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this);
    }

    void startActivityForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** The picked image, compressed to a JPEG under the cache's luban_disk_cache folder. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        // Only data.getData() is read, so at most one image; the library returns every selected
        // item from the intent's extras.
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return result;
        }
        LocalMedia media = new LocalMedia();
        media.setPath("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString());
        media.setCompressPath(compress(uri));
        if (media.getCompressPath() == null) {
            // not an image that could be read: keep the original, as the compressor does on failure
            media.setCompressPath(media.getPath());
        }
        result.add(media);
        return result;
    }

    private static String compress(Uri uri) {
        Bitmap bitmap;
        try (InputStream in = appContext.getContentResolver().openInputStream(uri)) {
            // The whole image is decoded at full size and re-saved as JPEG at QUALITY 90 with no
            // downscaling, while the library's Luban compressor also shrinks its dimensions.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        File dir = PictureFileUtils.getCacheDir(appContext);
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }
}
