/*
 * Static helpers for moving between File paths, java.net.URI, Android Uri and, through a content
 * resolver query, a file-system path. The class cannot be instantiated, because its constructor
 * throws.
 */
package app.netutil;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

public class FileUriUtils {
  public FileUriUtils() {
    throw new UnsupportedOperationException("FileUriPathUtils  can't instantiate me...");
  }

  public static String getFilePath(File file) {
    return file.getPath();
  }

  public static URI toUri(File file) {
    return file.toURI();
  }

  public static File fileFromPath(String filePath) {
    return new File(filePath);
  }

  public static Uri parseUri(String string) {
    return Uri.parse(string);
  }

  /**
   * A malformed URI string is printed and yields null; the File constructor itself only accepts
   * absolute file-scheme URIs.
   */
  public static File fileFromUri(Uri uri) {
    File file = null;
    try {
      String uriString = uri.toString();
      file = new File(new URI(uriString));
    } catch (URISyntaxException e) {
      e.printStackTrace();
    }
    return file;
  }

  /**
   * Reads the MediaStore DATA column from the first row of the query result. Returns null when the
   * query gives no cursor, no rows, or the column read fails; the cursor is closed whenever one
   * was returned.
   */
  public static String getDataColumnPath(Context context, Uri uri) {
    Cursor cursor = context.getContentResolver().query(uri, null, null,
        null, null);
    if (cursor == null) {
      return null;
    }
    String path = null;
    if (cursor.moveToFirst()) {
      try {
        path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    cursor.close();

    return path;
  }
}
