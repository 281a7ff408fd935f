/*
 * Filters download-complete broadcasts down to the saved update download and hands its file to an
 * activity that views APKs; any other broadcast is ignored.
 */
package com.ixririo.carclient;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.ixririo.carclient.comm.utils.UserPrefsUtils;

/**
 * Registered for ACTION_DOWNLOAD_COMPLETE while the update APK downloads. When the finished
 * download is the one saved as user pref "updateDownId", it opens the package installer on it.
 */
public class DownLoadCompleteReceiver extends BroadcastReceiver {

    private static final String TAG = "DownLoadCompleteReceiver";
    static final String APK_TYPE = "application/vnd.android.package-archive";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            return;
        }
        // The extra falls back to -1 when it is missing, and the next check rejects that, so a
        // broadcast without an id never matches a saved one.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        String savedId = UserPrefsUtils.getUserPref(context, "updateDownId");
        // The pref holds the id as text, so the long is compared as its decimal string: download
        // 42 matches "42".
        if (id == -1 || savedId == null || !savedId.equals(String.valueOf(id))) {
            return;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri apk = manager == null ? null : manager.getUriForDownloadedFile(id);
        if (apk == null) {
            // Failed or removed download.
            Log.i(TAG, "no file for download " + id);
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(apk, APK_TYPE);
        // NEW_TASK is needed because a receiver's context is not an activity. The read grant lets
        // the installer open the download's content URI.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(install);
    }
}
