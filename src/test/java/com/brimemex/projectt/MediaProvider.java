/*
 * Keeps media rows in memory, keyed by item uri in insertion order. insert is the only source of
 * those uris, and query, getType, update, delete and openFile all look rows up by them, so a test
 * must insert a row before it can read, change, delete or open it.
 */
package com.brimemex.projectt;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The device's media provider (authority "media"), which Robolectric does not have: each insert
 * makes a row under the collection it was inserted into, and the row's file lives in the cache
 * folder. Register it with {@code Robolectric.setupContentProvider(MediaProvider.class, "media")}.
 */
public class MediaProvider extends ContentProvider {
    /**
     * These are the four columns of every cursor that query returns; the projection, selection and
     * sort order passed in are not applied.
     */
    private static final String[] COLUMNS = {
            MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.RELATIVE_PATH};

    private final Map<Uri, ContentValues> rows = new LinkedHashMap<>();
    /**
     * One counter serves all collections, so ids are unique across them and start at 1.
     */
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri item = ContentUris.withAppendedId(uri, nextId++);
        // The values are copied so that later changes to the caller's ContentValues don't reach
        // the stored row.
        rows.put(item, new ContentValues(values));
        return item;
    }

    /** The rows of a collection, or the one row of an item uri. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        for (Map.Entry<Uri, ContentValues> row : rows.entrySet()) {
            Uri item = row.getKey();
            // This matches the item itself or anything under the collection; the trailing slash
            // keeps a collection from matching a sibling whose name merely starts with the same
            // text.
            if (item.equals(uri) || item.toString().startsWith(uri + "/")) {
                ContentValues v = row.getValue();
                cursor.addRow(new Object[]{ContentUris.parseId(item),
                        v.getAsString(COLUMNS[1]), v.getAsString(COLUMNS[2]), v.getAsString(COLUMNS[3])});
            }
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (!rows.containsKey(uri)) {
            throw new FileNotFoundException(uri.toString());
        }
        File dir = new File(getContext().getCacheDir(), "media");
        dir.mkdirs();
        // Path segment 1 and the id name the file, so .../external/images/media/3 opens
        // media/images_3 in the cache folder.
        File file = new File(dir, uri.getPathSegments().get(1) + "_" + uri.getLastPathSegment());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        ContentValues v = rows.get(uri);
        return v == null ? null : v.getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only an exact item uri removes a row; a collection uri deletes nothing.
        return rows.remove(uri) == null ? 0 : 1;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues v = rows.get(uri);
        if (v == null) {
            return 0;
        }
        // update merges the new values, so keys not in values keep their old value.
        v.putAll(values);
        return 1;
    }
}
