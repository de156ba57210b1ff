/*
 * Runs the app update from the splash screen. Building the holder deletes files in the app's
 * external Downloads folder that UpdateApkFilter accepts. handle then shows a modal progress
 * dialog on a 0–100 scale and starts a DispatchRunnable on a new thread with the APK URL and the
 * activity. resolveDownloadUrl turns a possibly relative download URL into an absolute one.
 */
package update;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.elnezo.shoujisg.activities.SplashActivity;
import com.elnezo.shoujisg.utils.AdConfig;
import com.elnezo.shoujisg.utils.UpdateApkFilter;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import app.core.DispatchRunnable;

/** The splash screen's update: download with a progress dialog, then install. */
public final class UpdateDialogHolder {
    public final SplashActivity activity;
    public final Context context;
    public ProgressDialog progressDialog;

    public UpdateDialogHolder(SplashActivity activity) {
        this.activity = activity;
        this.context = activity;
        // 清理上次留下的安装包
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir can return null when external storage is unavailable, and listFiles
        // can also return null; in either case nothing is deleted.
        File[] old = dir == null ? null : dir.listFiles(new UpdateApkFilter());
        if (old != null) {
            for (File f : old) {
                // The result of delete is ignored, so a file that cannot be removed simply stays.
                f.delete();
            }
        }
    }

    /** A relative download_url is taken from the API server. */
    public static String resolveDownloadUrl(String url) throws MalformedURLException {
        // The URL is trimmed and then resolved against the checkUpdate URL; for example,
        // "files/app.apk" is resolved relative to that URL's path, while an absolute URL comes
        // back unchanged.
        return new URL(new URL(AdConfig.apiUrl("checkUpdate")), url.trim()).toString();
    }

    public final void handle(String apkUrl) {
        Log.d("UpdateManager", "开始更新: " + apkUrl);
        // Must be called on the UI thread because it creates and shows a dialog.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("正在下载更新");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        // Not cancellable, so the user cannot dismiss the dialog while the download runs.
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread(new DispatchRunnable(13, this, apkUrl, activity)).start();
    }
}
