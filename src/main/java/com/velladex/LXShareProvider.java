/*
 * Serves files from the "Shared" directory under the app's external files directory to other apps
 * as read-only content. query and openFile both map a URI's last path segment to a file through
 * sharedFile, which returns null for any path whose canonical form lies outside that directory.
 * query reports only display name and size, and the insert, update and delete operations change
 * nothing.
 */
package com.velladex;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class LXShareProvider extends ContentProvider {
  @Override
  public final boolean onCreate() {
    return true;
  }

  @Override
  public final String getType(Uri uri) {
    // Every URI reports the generic binary type, whatever the file holds.
    return "application/octet-stream";
  }

  @Override
  public final int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public final Uri insert(Uri uri, ContentValues contentValues) {
    return null;
  }

  @Override
  public final Cursor query(
      Uri uri,
      String[] projection,
      String where,
      String[] args,
      String sortOrder
  ) {
    Context context = getContext();
    File file = sharedFile(context, uri);
    if (file == null) {
      return null;
    }

    // A null projection gets the display name and size columns.
    String[] columns = projection == null
        ? new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}
        : projection;
    Object[] values = new Object[columns.length];
    for (int i = 0; i < columns.length; i++) {
      if (OpenableColumns.DISPLAY_NAME.equals(columns[i])) {
        values[i] = file.getName();
      } else if (OpenableColumns.SIZE.equals(columns[i])) {
        // File.length() is 0 for a file that does not exist, so a missing file still gets a row.
        values[i] = file.length();
      } else {
        // Requested columns other than name and size are returned as null.
        values[i] = null;
      }
    }

    MatrixCursor cursor = new MatrixCursor(columns, 1);
    cursor.addRow(values);
    return cursor;
  }

  @Override
  public final int update(
      Uri uri,
      ContentValues contentValues,
      String selection,
      String[] selectionArgs
  ) {
    return 0;
  }

  @Override
  public final ParcelFileDescriptor openFile(
      Uri uri, String mode) throws FileNotFoundException {
    Context context = getContext();
    File file = sharedFile(context, uri);
    if (file == null) {
      throw new FileNotFoundException(uri.toString());
    }
    // Always opened read-only, whatever mode is requested; a missing file throws
    // FileNotFoundException.
    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
  }

  private static File sharedFile(Context context, Uri uri) {
    File base = new File(context.getExternalFilesDir(null), "Shared");
    File file = new File(base, uri.getLastPathSegment());
    try {
      // The trailing separator stops a sibling such as "Shared2" from passing the prefix test. A
      // segment "../x.txt" canonicalizes beside "Shared", lacks the prefix and yields null.
      String basePath = base.getCanonicalPath() + File.separator;
      if (!file.getCanonicalPath().startsWith(basePath)) {
        return null;
      }
    } catch (IOException e) {
      // If the canonical path cannot be resolved, no file is served.
      return null;
    }
    return file;
  }
}
