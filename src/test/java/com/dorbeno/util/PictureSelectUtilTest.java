/*
 * Checks the gallery pick for the photo strip of NotAtHomeActivity. A content provider registered
 * as "media" plays the device's MediaStore, holding one JPEG. The strip's popup opens the picture
 * library's gallery, which the test builds from the started intent. Picking the picture and
 * pressing done brings its path back to the strip's PhotoAdapter.
 */
package com.dorbeno.util;

import static com.dorbeno.ui.NotAtHomeActivityTest.allowPhotos;
import static com.dorbeno.ui.NotAtHomeActivityTest.picture;
import static com.dorbeno.ui.NotAtHomeActivityTest.tapPopupItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorbeno.ServerTestBase;
import com.dorbeno.adapter.PhotoAdapter;
import com.dorbeno.securitycheck.R;
import com.dorbeno.ui.NotAtHomeActivity;
import com.luck.picture.lib.PictureSelectorWeChatStyleActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A picture picked in the gallery comes back, compressed, to the photo strip that asked. */
public class PictureSelectUtilTest extends ServerTestBase {
    /**
     * Static so the provider, which Robolectric creates, can read the file the test sets before
     * registering it.
     */
    static File picture;

    /** The device's MediaStore, holding one JPEG. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal cancel) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // A paging caller passes a SQL limit such as "... offset 0"; only that first page gets
            // the row. Any other offset gets an empty cursor, so paging stops after one picture.
            // With no limit the row is always returned.
            String limit = args == null ? null : args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT);
            if (limit != null && !limit.endsWith(" offset 0")) return cursor;
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // Each requested column is filled by its name; any column not listed gets 0.
                switch (projection[i]) {
                    case "_id": row[i] = 7L; break;
                    case "_data": row[i] = picture.getPath(); break;
                    case "mime_type": row[i] = "image/jpeg"; break;
                    case "width": row[i] = 64; break;
                    case "height": row[i] = 48; break;
                    case "_size": row[i] = picture.length(); break;
                    case "bucket_id": row[i] = 11L; break;
                    case "bucket_display_name": row[i] = "Camera"; break;
                    case "_display_name": row[i] = picture.getName(); break;
                    default: row[i] = 0;
                }
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The older query form passes no arguments, so it always returns the row.
            return query(uri, projection, null, null);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Any uri opens the same picture, read only.
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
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

    @Test
    public void galleryPickComesBackToThePhotoStrip() throws Exception {
        picture = picture();
        // Registered under the "media" authority, which the MediaStore uses.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        allowPhotos();
        NotAtHomeActivity visit = Robolectric.buildActivity(NotAtHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotAtHomeActivity.class)).setup().get();
        RecyclerView strip = visit.findViewById(R.id.recyclerview);
        // Opens the popup on the strip's first image and taps its select-picture item.
        tapPopupItem(strip.getChildAt(0).findViewById(R.id.image), R.id.tvSelectPic);

        PictureSelectorWeChatStyleActivity gallery = Robolectric.buildActivity(PictureSelectorWeChatStyleActivity.class,
                started(PictureSelectorWeChatStyleActivity.class)).setup().get();
        RecyclerView grid = gallery.findViewById(com.luck.picture.lib.R.id.picture_recycler);
        // The grid shows one cell for the provider's one row.
        waitFor(() -> grid.getChildCount() == 1);
        // the done button looks ready only once a picture is picked
        View done = gallery.findViewById(com.luck.picture.lib.R.id.picture_right);
        // The done button's background is checked by the drawable resource it was made from.
        assertEquals(R.drawable.picture_send_button_default_bg, shadowOf(done.getBackground()).getCreatedFromResId());
        grid.getChildAt(0).findViewById(com.luck.picture.lib.R.id.btnCheck).performClick();
        assertEquals(R.drawable.picture_send_button_bg, shadowOf(done.getBackground()).getCreatedFromResId());
        done.performClick();
        List<String> photos = ((PhotoAdapter) strip.getAdapter()).getData();
        // Waits for the strip's data to grow to two entries; entry 0 is the picked file's path.
        waitFor(() -> photos.size() == 2);

        File picked = new File(photos.get(0));
        assertTrue(picked.isFile());
        assertTrue(gallery.isFinishing());
        // below minimumCompressSize (100 KB) the picture comes back as it is
        assertEquals(picture.length(), Files.size(picked.toPath()));
    }
}
