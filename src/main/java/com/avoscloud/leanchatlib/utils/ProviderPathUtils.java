/*
 * Resolves a Uri to a filesystem path according to its scheme, returning null for a null Uri.
 */
package com.avoscloud.leanchatlib.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 把相册等返回的 Uri 转成文件路径
 */
public class ProviderPathUtils {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri already carries the path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // A content Uri is queried for the media DATA column. A null cursor, empty result or
            // missing column gives null, and try-with-resources closes the cursor.
            String[] projection = {MediaStore.Images.Media.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            }
            return null;
        }
        // Any other scheme, including none, falls back to the Uri's path component.
        return uri.getPath();
    }
}
