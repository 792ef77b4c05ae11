/*
 * Starts an APK download in one of two ways. When the system download provider is enabled, it
 * starts the app's DownApkServer service; otherwise it hands the URL to a browser through
 * ACTION_VIEW. canDownloadState decides between the two from the provider package's enabled
 * setting. getBytesAndStatus reads one DownloadManager entry's progress by id.
 */
package com.jalvaza.hpatient.module.mine_version;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.jalvaza.hpatient.service.DownApkServer;

public class UpdateUtil {


    /**
     * DownloadManager可用
     */

    private static boolean canDownloadState(Context context) {
        try {
            // The default and enabled states pass, and the three disabled states return false. Any
            // exception, such as the provider package not existing, also returns false.
            int state = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
                    state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER ||
                    state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 使用系统下载器下载apk
     */
    public static void downloadFile(Context context, String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) return;
        if (canDownloadState(context)) {
            //DownloadManager可用 使用DownloadManager下载
            Log.d("UpdateVersion", "DownloadManager 可用 使用DownloadManager下载");
            // The URL and title are nested in a Bundle stored under the "download" extra key, not
            // passed as top-level extras.
            Intent intent = new Intent(context, DownApkServer.class);
            Bundle bundle = new Bundle();
            bundle.putString("downloadUrl", downloadUrl);
            bundle.putString("title", "移植方舟");
            intent.putExtra("download", bundle);
            context.startService(intent);
        } else {
            //DownloadManager不可用 使用浏览器下载
            Log.d("UpdateVersion", "DownloadManager 不可用 使用浏览器下载");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(downloadUrl));
            // NEW_TASK is required because the caller passes the application context, which cannot
            // start an activity without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    /**
     * 通过Query获取下载进度
     */
    private int[] getBytesAndStatus(Context context, long downloadId) {
        // The array holds {bytes so far, total bytes, status}. The sizes stay -1 and the status
        // stays 0 when no row matches the id.
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            // The cursor is closed in finally even if a column lookup throws.
            c = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }
}
