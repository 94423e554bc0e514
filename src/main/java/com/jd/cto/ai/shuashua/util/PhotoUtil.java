package com.jd.cto.ai.shuashua.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.InputStream;

/**
 * Avatar pictures: camera, gallery and the system crop screen. Photos and crops are files in
 * the "Ask" folder of external storage.
 */
public class PhotoUtil {
    /**
     * getUriForFile fails unless a FileProvider with this authority covers the Ask folder.
     */
    private static final String AUTHORITY = "com.jd.cto.ai.shuashua.provider";

    /** The "Ask" folder of external storage. */
    static File photoDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "Ask");
        // The result of mkdirs is ignored; it is false both when the folder exists and when it
        // cannot be made.
        dir.mkdirs();
        return dir;
    }

    /** A new file in the "Ask" folder. */
    private static File newFile(String prefix) {
        // Names use milliseconds, so two calls in the same millisecond get the same file.
        return new File(photoDir(), prefix + System.currentTimeMillis() + ".jpg");
    }

    /** Opens the camera; the photo is written to a new file in the "Ask" folder, named by the returned Uri. */
    public static Uri takePicture(Activity activity, int requestCode) {
        File file = newFile("photo_");
        // From Android 7 on, other apps get a file only through the FileProvider.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(activity, AUTHORITY, file) : Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grants let the camera app write through a content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
        // Keep this Uri: with EXTRA_OUTPUT set, the camera's result intent usually carries no
        // data.
        return uri;
    }

    /** Opens the gallery to pick one picture. */
    public static void openPic(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the crop screen on source; the result comes back as the "data" bitmap and is also
     * written to the returned Uri.
     */
    public static Uri cropImageUri(Activity activity, Uri source, int aspectX, int aspectY, int outputX, int outputY, int requestCode) {
        Uri output = Uri.fromFile(newFile("crop_"));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // With return-data the cropped bitmap travels in the result extras, so keep outputX and
        // outputY small.
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);
        return output;
    }

    /** The picture at uri, or null when it cannot be read. */
    public static Bitmap getBitmapFromUri(Uri uri, Context context) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // A missing file or stream error is caught below and gives null; decodeStream also
            // returns null for non-images.
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The file path behind a picked picture's Uri. */
    public static String getPath(Context context, Uri uri) {
        // A file Uri already holds the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // Document ids have the form "type:id", e.g. "image:1234"; the part after the colon is
            // the media row id.
            String id = DocumentsContract.getDocumentId(uri).split(":")[1];
            return dataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[]{id});
        }
        // Any other content Uri is queried directly for its DATA column.
        return dataColumn(context, uri, null, null);
    }

    private static String dataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, args, null);
        // query returns null when the provider cannot be reached; then there is no path.
        if (cursor == null) {
            return null;
        }
        try {
            // Null as well for an empty cursor or a row whose DATA is null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // Closed on every path, including when getString throws.
            cursor.close();
        }
    }
}
