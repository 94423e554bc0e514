package com.jd.cto.ai.shuashua.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera photos for the upload screens, and the PNG conversion done before each upload.
 */
public class PicAndTakePhotoUtil {
    /** Request code of takePhoto; its callers handle this code in onActivityResult. */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 2;

    /** Opens the camera; the photo is written to a new file in the "Ask" folder, named by the returned Uri. */
    public static Uri takePhoto(Activity activity) {
        return PhotoUtil.takePicture(activity, SELECT_PIC_BY_TACK_PHOTO);
    }

    /** The file path of the photo behind uri: a takePhoto file, or else a picked picture. */
    public static String doPhoto(int requestCode, Uri uri, Activity activity) {
        if (requestCode == SELECT_PIC_BY_TACK_PHOTO) {
            // Only the file name is taken from the Uri and joined to the Ask folder, so file and
            // FileProvider Uris both work.
            return new File(PhotoUtil.photoDir(), uri.getLastPathSegment()).getPath();
        }
        return PhotoUtil.getPath(activity, uri);
    }

    /** Writes the picture at srcPath to dstPath as PNG; nothing happens when it cannot be read. */
    public static void convertToPNG(String srcPath, String dstPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(dstPath);
            // PNG is lossless, so the quality argument 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The picture at path, scaled down by a power of two while it stays at least reqWidth x reqHeight. */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass reads only the size and allocates no pixels.
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // Example: 4000x3000 with 1000x750 wanted gives 4 (1000x750); 8 would be 500x375, too
        // small.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        // For an unreadable file the sizes are -1, the loop does not run, and the decode below
        // returns null.
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
