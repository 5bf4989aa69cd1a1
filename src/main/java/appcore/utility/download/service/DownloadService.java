/*
 * Runs two kinds of work on one background thread: taking up the user's waiting package downloads,
 * and, once the theme list arrives, fetching the scheduled packages and switching the shown theme.
 * Both go through fetch, which streams into an "id.part" file and renames it to id, and unpack,
 * which extracts beside it into "id_theme" and reads the theme there. mStopped, set in onDestroy,
 * is checked between records, between themes and between reads, so each job ends soon after the
 * service is destroyed. The executor is single-threaded, so a theme check always runs after the
 * waiting-records pass queued by the same start.
 */
package appcore.utility.download.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Message;

import appcore.api.theme.EcThemeListApi;
import appcore.api.theme.THEME;
import appcore.api.theme.THEMEDATA;
import appcore.model.ThemeCenter;
import appcore.utility.AppStoragePath;
import appcore.utility.download.DownloadEventbus;
import appcore.utility.download.protocol.DOWNLOAD;
import appcore.utility.download.vender.majid.report.ReportStructure;

import foundation.activeandroid.Model;
import foundation.helper.MD5Tools;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import brarilia.model.ThemeListModel;
import brarilia.model.ThemeModel;

/**
 * Downloads theme packages (zip files with a theme.json at their root) into the cache folder and
 * unpacks them beside it.
 *
 * Started with the action DownloadService's class name (ThemeModel.addDownload) it takes up the
 * waiting DOWNLOAD records: those are themes the user asked to preview, so it reports on the
 * download bus: 2016 started, 2029 progress (a ReportStructure), 2037 done (the THEMEDATA),
 * 2038 failed, 2032 stopped with the service.
 * Started without it (MainActivity's theme-check timer) it takes up the waiting records as well,
 * then asks the server for the scheduled themes, downloads the ones in their time span quietly,
 * and records the theme to show (ThemeModel.getShowTheme) with ThemeCenter.setNewTheme when it
 * changed; the screens apply it with refreshNewTheme.
 */
public class DownloadService extends Service implements HttpApiResponse {

    /**
     * Values of Message.what on the download bus; download listeners switch on them.
     */
    public static final int DOWNLOAD_START = 2016;
    public static final int DOWNLOAD_PROGRESS = 2029;
    public static final int DOWNLOAD_STOP = 2032;
    public static final int DOWNLOAD_SUCCESS = 2037;
    public static final int DOWNLOAD_FAILED = 2038;

    /**
     * Preferences file of its own, so the last shown theme survives restarts of the service.
     */
    private static final String PREFS_NAME = "download_service";
    /** download_url of the scheduled theme last handed to ThemeCenter ("" for the default theme). */
    private static final String KEY_SHOW_THEME = "show_theme";

    /**
     * Bytes per read in fetch and unpack; the stop flag and the progress are checked once per
     * read.
     */
    private static final int BUFFER_SIZE = 8192;

    /** One download at a time, in the order asked. */
    private ExecutorService mExecutor;
    /**
     * Volatile because onDestroy sets it on the main thread while the executor thread reads it.
     */
    private volatile boolean mStopped;
    /** The user's download running now, null when none. */
    private volatile DOWNLOAD mCurrent;
    /**
     * Kept as a field because OnHttpResponse reads its themes later; each start without the action
     * replaces it.
     */
    private ThemeListModel mThemeListModel;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One thread for the whole life of the service; onDestroy shuts it down.
        mExecutor = Executors.newSingleThreadExecutor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start queues a pass, whatever its action; a later pass finds the records an
        // earlier one finished no longer waiting.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                downloadWaiting();
            }
        });
        // A null intent is treated like the theme-check timer's start.
        if (intent == null || !DownloadService.class.getName().equals(intent.getAction())) {
            mThemeListModel = new ThemeListModel(this);
            // The reply comes back through OnHttpResponse, since this service is the
            // HttpApiResponse.
            mThemeListModel.getThemeList(this);
        }
        // Not restarted when killed; the records left downloading are taken up by the next start
        // instead.
        return START_NOT_STICKY;
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcThemeListApi.class) {
            // A copy, so the executor thread works on a snapshot that later changes to the model's
            // list do not touch.
            final List<THEME> themes = new ArrayList<THEME>(mThemeListModel.themes);
            // After onDestroy the executor rejects new tasks, so a reply that arrives late is
            // dropped here.
            if (!mExecutor.isShutdown()) {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        checkThemes(themes);
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before shutdownNow so that every loop polling it returns.
        mStopped = true;
        mExecutor.shutdownNow();
        // A user's download was under way; its record stays downloading for the next start.
        if (mCurrent != null) {
            post(DOWNLOAD_STOP, null);
        }
    }

    // ------------------------------------------------------------------------ the user's downloads

    private void downloadWaiting() {
        // Downloading records are included so that one stopped half way starts again from its
        // first byte.
        List<DOWNLOAD> downloads = Model.find(DOWNLOAD.class, "downloadStatus = ? OR downloadStatus = ?",
                String.valueOf(DOWNLOAD.STATUS_WAITING), String.valueOf(DOWNLOAD.STATUS_DOWNLOADING));
        for (DOWNLOAD download : downloads) {
            if (mStopped) {
                return;
            }
            mCurrent = download;
            // Saved before fetching, so a record whose process dies is still found by the next
            // query.
            download.downloadStatus = DOWNLOAD.STATUS_DOWNLOADING;
            download.save();
            post(DOWNLOAD_START, null);
            THEMEDATA theme = null;
            try {
                // report is true only here, so only the user's downloads post progress.
                File file = fetch(download.url, download.download_id, true);
                if (file != null) {
                    // A package that holds no theme leaves theme null, so the record is marked
                    // failed even though the file arrived.
                    theme = unpack(file);
                    download.path = file.getAbsolutePath();
                    download.filename = file.getName();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (mStopped) {
                // Left as downloading: the next start takes it up again.
                return;
            }
            // Cleared before the outcome is posted, so an onDestroy from here on posts no stop.
            mCurrent = null;
            if (theme != null) {
                download.downloadStatus = DOWNLOAD.STATUS_DONE;
                download.save();
                post(DOWNLOAD_SUCCESS, theme);
            } else {
                download.downloadStatus = DOWNLOAD.STATUS_FAILED;
                download.save();
                post(DOWNLOAD_FAILED, null);
            }
        }
    }

    // ------------------------------------------------------------------------ the theme check

    private void checkThemes(List<THEME> themes) {
        // begin_at and finish_at are parsed in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = new Date().getTime();
        for (THEME theme : themes) {
            if (mStopped) {
                return;
            }
            try {
                long begin = format.parse(theme.begin_at).getTime();
                long end = format.parse(theme.finish_at).getTime();
                // Skips themes outside their span (both ends inclusive) and packages already on
                // disk; a date that fails to parse skips the theme through the ParseException
                // catch.
                if (now < begin || now > end || packageFile(theme.download_url).exists()) {
                    continue;
                }
                // Same name as packageFile uses, so the next check finds it and skips it; the
                // result is ignored and the package is unpacked only when it becomes the shown
                // theme.
                fetch(theme.download_url, MD5Tools.hashKeyForDisk(theme.download_url), false);
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mStopped) {
            return;
        }

        THEME show = ThemeModel.getShowTheme(themes);
        // No theme to show means the default theme, recorded as "".
        String showUrl = show == null ? "" : show.download_url;
        SharedPreferences preferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // ThemeCenter is called only when the shown theme changed since the last call.
        if (showUrl.equals(preferences.getString(KEY_SHOW_THEME, ""))) {
            return;
        }
        THEMEDATA data = null;
        if (show != null) {
            try {
                // A missing package throws, data stays null and the key is not saved, so the next
                // check tries again.
                data = unpack(packageFile(show.download_url));
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (data == null) {
                return;
            }
        }
        // data is null here only for the default theme; the key is saved after the hand-over.
        ThemeCenter.setNewTheme(this, data);
        preferences.edit().putString(KEY_SHOW_THEME, showUrl).commit();
    }

    // ------------------------------------------------------------------------ files

    /**
     * The package file of a URL: the name ThemeModel.getShowTheme looks for.
     */
    private static File packageFile(String url) {
        // Needs AppStoragePath.setCachePath to have run; the name is the hash of the URL.
        return new File(AppStoragePath.getCachePath(), MD5Tools.hashKeyForDisk(url));
    }

    /**
     * Downloads url into the cache folder under the name id. Null when the server refused it or
     * the service stopped.
     */
    private File fetch(String url, String id, boolean report) throws IOException {
        // Bytes go to the part file and reach the final name only after the whole body is read.
        File file = new File(AppStoragePath.getCachePath(), id);
        File part = new File(AppStoragePath.getCachePath(), id + ".part");
        file.getParentFile().mkdirs();
        URLConnection connection = new URL(url).openConnection();
        // Only HTTP connections are checked for status 200; others are read as they come.
        if (connection instanceof HttpURLConnection
                && ((HttpURLConnection) connection).getResponseCode() != HttpURLConnection.HTTP_OK) {
            ((HttpURLConnection) connection).disconnect();
            return null;
        }
        // -1 when the server sends no length; getPercent then gives 0, so one progress message is
        // posted. With 819200 bytes each 8192-byte read adds 1%, giving about 100 messages; reads
        // that leave the percent unchanged post nothing.
        long total = connection.getContentLength();
        long received = 0;
        int lastPercent = -1;
        InputStream in = connection.getInputStream();
        OutputStream out = new FileOutputStream(part);
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int count;
            while ((count = in.read(buffer)) != -1) {
                // The finally block still closes both streams; the next fetch of the same id
                // overwrites the part file.
                if (mStopped) {
                    return null;
                }
                out.write(buffer, 0, count);
                received += count;
                if (report) {
                    ReportStructure reportStructure = new ReportStructure(id, url, total, received);
                    int percent = (int) reportStructure.getPercent();
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        post(DOWNLOAD_PROGRESS, reportStructure);
                    }
                }
            }
        } finally {
            out.close();
            in.close();
        }
        // Removes an older package first, because File.renameTo may fail onto an existing file.
        if (file.exists()) {
            file.delete();
        }
        // On failure the part file is kept and null is returned.
        if (!part.renameTo(file)) {
            return null;
        }
        return file;
    }

    /**
     * Unpacks a package into the folder beside it and reads its theme; null when it holds none.
     */
    private static THEMEDATA unpack(File file) throws IOException {
        // For "cache/abc" the folder is "cache/abc_theme"; a second unpack overwrites files of the
        // same name and keeps the others.
        File folder = new File(file.getAbsolutePath() + "_theme");
        folder.mkdirs();
        ZipInputStream zip = new ZipInputStream(new FileInputStream(file));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[BUFFER_SIZE];
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    int count;
                    while ((count = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            zip.close();
        }
        // ThemeCenter.readTheme decides from the unpacked folder whether it holds a theme, null
        // otherwise.
        return ThemeCenter.readTheme(folder.getAbsolutePath());
    }

    private static void post(int what, Object obj) {
        // Posted from whichever thread calls it, mostly the executor thread.
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        DownloadEventbus.getDownloadEvent().post(msg);
    }
}
