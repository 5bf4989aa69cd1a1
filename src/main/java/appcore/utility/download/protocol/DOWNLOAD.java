package appcore.utility.download.protocol;

import foundation.activeandroid.Model;

/**
 * A download asked for by the user (a theme package to preview), kept in the DOWNLOAD table so
 * that DownloadService takes it up, and takes it up again after it was stopped half way.
 */
public class DOWNLOAD extends Model {

    /** Waiting for DownloadService. */
    public static final int STATUS_WAITING = 0;
    /** Being downloaded; a record left in this state was stopped and is taken up again. */
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_DONE = 2;
    public static final int STATUS_FAILED = 3;

    public String url;// 下载地址
    public int downloadStatus;// 下载状态
    public String download_id;// 下载id: the cache file name, MD5Tools.hashKeyForDisk(url)
    public String path;// 下载后的文件路径
    public String thumb;
    public String title;
    public String filename;// 下载后的文件名
}
