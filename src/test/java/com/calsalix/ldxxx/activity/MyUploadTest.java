// Tests: a picked video is uploaded; my uploads list page by page until the last; their pager likes on the server and sets through the unlock prompt.
package com.calsalix.ldxxx.activity;

import static com.calsalix.ldxxx.TestSupport.tap;
import static com.calsalix.ldxxx.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calsalix.ldxxx.AppStart;
import com.calsalix.ldxxx.MainActivity;
import com.calsalix.ldxxx.R;
import com.calsalix.ldxxx.TestSupport;
import com.calsalix.ldxxx.fragment.MyUploadResourcesFragment;
import com.calsalix.ldxxx.net.NetRequests;
import com.calsalix.ldxxx.net.SecondaryClient;
import com.calsalix.ldxxx.net.interceptors.ApiCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import cn.jzvd.Jzvd;

@RunWith(RobolectricTestRunner.class)
public class MyUploadTest {
    /**
     * The details pager plays videos through Jzvd, so every player is released before the next
     * test.
     */
    @After
    public void tearDown() {
        Jzvd.releaseAllVideos();
        AppStart.close();
    }

    /** What the stub server lists for the signed-in user: operationType 0 = liked. */
    static String operationList(int operationType, int resourcesType) throws Exception {
        HashMap<String, Object> query = new HashMap<>();
        query.put("operationType", operationType);
        query.put("resourcesType", resourcesType);
        query.put("pageSize", 50);
        return SecondaryClient.getApi().getOperationList(NetRequests.buildRequestBody(query)).execute().body().string();
    }

    @Test
    public void uploadsListPageByPageAndTheirPagerLikesAndSets() throws Exception {
        MainActivity main = AppStart.toMain();
        TestSupport.deviceLogin();
        // Eight bytes give the upload a non-empty file. They begin like an MP4 box header.
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // The gallery hands back a video of the media store (request 1000).
        Uri picked = Uri.parse("content://media/external/video/media/7");
        // A provider registered under the "media" authority answers any query on the picked URI
        // with one row. Its _data column points at the temp file, so resolving the picked video
        // leads to that file.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor row = new MatrixCursor(new String[]{"_id", "title", "_data", "duration", "_size"});
                // Duration 3000 and a size equal to the file's length, which is 8.
                row.addRow(new Object[]{7, "clip", video.getPath(), 3000, video.length()});
                return row;
            }

            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return "video/mp4";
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
        });
        // Handing the picked URI straight to onActivityResult with request 1000 runs the same path
        // as a gallery pick.
        main.onActivityResult(1000, Activity.RESULT_OK, new Intent().setData(picked));
        until(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
        // A one-element array lets the anonymous callback count successes.
        int[] more = new int[1];
        for (int i = 0; i < 12; i++) {
            // Twelve more uploads with the same first argument. With the upload above they make
            // 13, which the grid later lists as page 1 (12 rows) plus page 2 (1 row).
            NetRequests.uploadFile(0, video, new ApiCallback() {
                @Override
                public void onSuccess(Object res) {
                    more[0]++;
                }

                @Override
                public void onError(String code, String msg, String body) {
                    // Any failed upload turns into an AssertionError instead of leaving the wait
                    // below to time out silently.
                    throw new AssertionError(msg);
                }
            });
        }
        until(() -> more[0] == 12);

        // My uploads, dynamic wallpapers: 12 a page, so page 1 and then page 2, the last.
        MyUploadActivity uploads = Robolectric.buildActivity(MyUploadActivity.class).setup().get();
        assertEquals("动态壁纸", uploads.tabLayout.getTabAt(0).getText().toString());
        MyUploadResourcesFragment grid = (MyUploadResourcesFragment) uploads.pagerAdapter.fragments.get(0);
        until(() -> grid.adapter.getData().size() == 12);
        // Scrolling to position 12 brings the load-more footer into view. That asks for page 2,
        // whose single row is the last, so load more is then turned off.
        grid.recyclerView.scrollToPosition(12);
        until(() -> grid.adapter.getData().size() == 13 && !grid.adapter.isLoadMoreEnabled());
        assertEquals(2, grid.page);
        // The item count equals the 13 data rows, meaning no footer row is left.
        assertEquals(13, grid.adapter.getItemCount()); // no footer asking for more
        grid.recyclerView.scrollToPosition(0);
        // Rows scrolled away are recycled, so the test waits for row 0 to be bound again before
        // tapping it.
        until(() -> grid.recyclerView.findViewHolderForAdapterPosition(0) != null);
        tap(grid.recyclerView.findViewHolderForAdapterPosition(0).itemView);

        Intent opened = shadowOf(uploads).getNextStartedActivity();
        // The details activity is built from the intent the grid tap recorded, so it carries the
        // grid's data.
        WallpaperDetailsActivity pager = Robolectric.buildActivity(WallpaperDetailsActivity.class, opened).setup().get();
        // ViewPager2 keeps its pages in an internal RecyclerView, which is its first child. Page
        // holders are looked up through it.
        RecyclerView pages = (RecyclerView) pager.viewPager2.getChildAt(0);
        until(() -> pages.findViewHolderForAdapterPosition(0) != null);
        // The id is read before the like so the server list can be searched for it afterwards.
        String id = pager.adapter.getItems().get(0).getId();
        tap(pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_like));
        until(() -> "操作成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pager.adapter.getItems().get(0).isLike());
        // Operation type 0 and resources type 0 select the liked dynamic wallpapers, and the JSON
        // must hold this id.
        assertTrue(operationList(0, 0).contains("\"id\":\"" + id + "\""));

        // Storage permissions and overlay drawing are granted so that setting the desktop gets
        // past those checks and stops at the unlock prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        tap(pager.findViewById(R.id.tv_setDesktop));
        assertEquals("看视频解锁", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm)).getText().toString());
        // The prompt waits for the user; the pager is not closed.
        assertFalse(pager.isFinishing());
    }
}
