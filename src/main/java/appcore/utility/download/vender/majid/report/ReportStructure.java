package appcore.utility.download.vender.majid.report;

/**
 * The progress of one download, as DownloadService reports it on the download bus (message 2029).
 */
public class ReportStructure {
    public String id;// download_id
    public String url;
    public long totalSize;// bytes, 0 while unknown
    public long downloadLength;// bytes received so far

    public ReportStructure(String id, String url, long totalSize, long downloadLength) {
        this.id = id;
        this.url = url;
        this.totalSize = totalSize;
        this.downloadLength = downloadLength;
    }

    /**
     * Percent received, 0..100; 0 while the size is unknown.
     */
    public double getPercent() {
        if (totalSize <= 0) {
            return 0;
        }
        return downloadLength * 100.0 / totalSize;
    }
}
