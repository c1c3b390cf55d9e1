/*
 * Stands in for the platform MediaStore under the "media" authority, so tests can save pictures
 * and videos and then check what was saved. install registers a provider whose onCreate opens an
 * in-memory SQLite table and a private temp directory. insert records a row, tagged with the
 * collection taken from its URI, and returns a URI ending in the row id. openFile maps that id to
 * a file in the directory, so callers insert first and write the bytes second.
 */
package cn.renlario.aonicardv;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Test support: the phone's MediaStore ("media" authority), which the host lacks. Rows of the
 * images and video collections are kept in SQLite; each row's bytes are a file of its own.
 */
public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;
    private File dir;

    /** Registers a fresh, empty store for this test. */
    public static MediaStoreProvider install() {
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        return Robolectric.buildContentProvider(MediaStoreProvider.class).create(info).get();
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, kind TEXT, _display_name TEXT,"
                + " description TEXT, relative_path TEXT, _data TEXT, date_added INTEGER, date_modified INTEGER)");
        try {
            // createTempFile only reserves a unique name; the file is then deleted and remade as a
            // directory.
            dir = File.createTempFile("mediastore", "");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        dir.delete();
        dir.mkdirs();
        return true;
    }

    private static String kind(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("kind", kind(uri));
        long id = db.insert("media", null, row);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Every query is limited to the URI's collection; a caller's selection is ANDed in inside
        // parentheses, so an OR in it stays within that limit.
        String where = "kind='" + kind(uri) + "'" + (selection == null ? "" : " AND (" + selection + ")");
        return db.query("media", projection, where, args, null, null, order);
    }

    /** The bytes stored for a row. */
    public File file(long id) {
        return new File(dir, String.valueOf(id));
    }

    /** The display names of one collection ("images" or "video"), oldest first. */
    public java.util.List<String> names(String kind) {
        java.util.List<String> names = new java.util.ArrayList<>();
        try (Cursor c = db.query("media", new String[]{"_display_name", "_id"}, "kind=?", new String[]{kind},
                null, null, "_id")) {
            while (c.moveToNext()) {
                // A row whose file is missing or empty has length 0 and is skipped, so an insert
                // that never got its bytes written is not listed.
                if (file(c.getLong(1)).length() > 0) {
                    names.add(c.getString(0));
                }
            }
        }
        return names;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
