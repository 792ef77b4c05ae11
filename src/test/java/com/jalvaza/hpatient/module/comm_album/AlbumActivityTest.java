/*
 * Drives the album picker end to end with native graphics, so real PNG files are written and
 * measured. photo saves a bitmap under the app's external files folder and lists it in a fake
 * MediaStore provider. at forces a layout so RecyclerView rows exist to click. pick uses both to
 * walk the album's folder list and photo grid and tap 完成. The test then picks a screenshot for the
 * lab report and feeds the album's result back. It also fires a camera shot through the
 * CameraView's private listener and hands that result back too. Photos.ROWS is static, so pictures
 * listed by one test stay listed for later tests while their files exist.
 */
package com.jalvaza.hpatient.module.comm_album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvaza.hpatient.AppTest;
import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.bean.comm_album.AlbumPhotoBean;
import com.jalvaza.hpatient.module.comm_camera.CameraActivity;
import com.jalvaza.hpatient.module.home_inspection.HomeInspectionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import lib.quasar.camera.CameraView;
import lib.quasar.camera.listener.OnCameraChangeListener;
import lib.quasar.context.BaseApp;
import lib.quasar.recycler.BaseCommonAdapter;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumActivityTest extends AppTest {

    /** The system album (MediaStore images): path, size, width, height of each picture still on disk. */
    public static class Photos extends ContentProvider {
        /**
         * Each row is path, size, width, height. The list is static so photo can add to it without
         * a provider instance, and nothing here ever removes a row.
         */
        static final List<Object[]> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The caller's projection becomes the cursor's columns and rows are filled by
            // position, so the album's projection is expected in the path, size, width, height
            // order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : ROWS) {
                // A row whose file no longer exists is skipped, so deleting the file hides the
                // photo without touching ROWS.
                if (new File((String) row[0]).exists()) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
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

    /** Saves the bitmap as folder/name.png and lists it in the system album; returns its path. */
    public static String photo(String folder, String name, Bitmap bitmap) throws Exception {
        // The provider is registered under the "media" authority, which is MediaStore's, so the
        // album's MediaStore queries land in Photos.
        Robolectric.setupContentProvider(Photos.class, "media");
        File file = new File(BaseApp.getContext().getExternalFilesDir(null), folder + "/" + name + ".png");
        // The folder name given here is the name pick later matches in the album's folder list.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The length is read after the stream has closed, so it is the full size of the written
        // file.
        Photos.ROWS.add(new Object[]{file.getPath(), file.length(), bitmap.getWidth(), bitmap.getHeight()});
        return file.getPath();
    }

    /** Lays the list out on a 1080 x 1920 screen (Robolectric draws no frames) and returns the row at the position. */
    public static View at(RecyclerView list, int position) {
        // Idles first so pending adapter updates are applied, then lays out with exact specs. A
        // negative position only lays out and returns null. Only rows that fit on the 1920 px
        // screen have a view holder to return.
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return position < 0 ? null : list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the album with the intent, picks the newest photo of the folder and taps 完成. */
    public static Activity pick(Intent intent, String folder) {
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        RecyclerView folders = album.findViewById(R.id.fragment_album_folder_recycler);
        // Waits until the folder list has been filled before any row is searched.
        await(() -> ((BaseCommonAdapter<?>) folders.getAdapter()).getData().size() > 0);
        album.findViewById(R.id.activity_comm_album_title).performClick();
        // Every row is laid out and compared by its displayed name. If no folder matches, the loop
        // ends without changing the selection.
        for (int i = 0; i < folders.getAdapter().getItemCount(); i++) {
            View row = at(folders, i);
            if (folder.equals(((TextView) row.findViewById(R.id.fragment_comm_album_folder_child_name)).getText().toString())) {
                row.performClick();
                break;
            }
        }
        RecyclerView photos = album.findViewById(R.id.fragment_album_photo_recycler);
        // With the CAMERA extra set, position 0 is not a photo, so the first photo is at 1.
        // Otherwise it is at 0.
        at(photos, intent.getBooleanExtra("CAMERA", false) ? 1 : 0).findViewById(R.id.fragment_comm_album_photo_child_image).performClick();
        album.findViewById(R.id.activity_comm_album_done).performClick();
        return album;
    }

    public static Bitmap plain(int color) {
        // The 300 px width is what the camera assertion below expects back as WIDTH.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void photosPickedInTheAlbumOrTakenWithTheCameraReachTheLabReport() throws Exception {
        signIn("13800000041", "123456");
        photo("Camera", "c1", plain(Color.RED));
        String screenshot = photo("Screenshots", "s1", plain(Color.BLUE));
        HomeInspectionActivity report = Robolectric.buildActivity(HomeInspectionActivity.class).setup().get();
        RecyclerView pictures = report.findViewById(R.id.home_inspection_picture);
        // The report starts with one item, and tapping it opens the picker. The count then goes 1,
        // then 2 after the album result, then 3 after the camera result.
        await(() -> pictures.getAdapter().getItemCount() == 1);

        // folders, then photos: the picked one comes back to the report and is uploaded
        at(pictures, 0).performClick();
        Intent albumIntent = shadowOf(report).getNextStartedActivity();
        Activity album = pick(albumIntent, "Screenshots");
        // 1002 is the result code the album finishes with, and the same code is passed to the
        // report below.
        assertEquals(1002, shadowOf(album).getResultCode());
        ArrayList<AlbumPhotoBean> list = shadowOf(album).getResultIntent().getParcelableArrayListExtra("LIST");
        assertEquals(screenshot, list.get(0).getPicture());
        // Replays the album's result into the report as if the activity it started had returned.
        shadowOf(report).receiveResult(albumIntent, 1002, shadowOf(album).getResultIntent());
        await(() -> pictures.getAdapter().getItemCount() == 2);

        // the camera screen hands its compressed photo back the same way
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // No real camera runs here, so the view's private listener is reached by reflection and
        // onPhotoSucc is called with a green bitmap.
        Field field = CameraView.class.getDeclaredField("listener");
        field.setAccessible(true);
        ((OnCameraChangeListener) field.get(camera.findViewById(R.id.activity_camera))).onPhotoSucc(plain(Color.GREEN));
        await(camera::isFinishing);
        Intent shot = shadowOf(camera).getResultIntent();
        assertEquals(CameraActivity.RESULT_CODE, shadowOf(camera).getResultCode());
        assertEquals(300, shot.getIntExtra(CameraActivity.WIDTH, 0));
        // The returned path must point at a file that was actually written and is not empty.
        assertTrue(new File(shot.getStringExtra(CameraActivity.PATH)).length() > 0);
        at(pictures, 0).performClick();
        // The intent of the activity started by the tap serves as the request, so the result is
        // routed as if that screen had returned.
        shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivity(), CameraActivity.RESULT_CODE, shot);
        await(() -> pictures.getAdapter().getItemCount() == 3);
    }
}
