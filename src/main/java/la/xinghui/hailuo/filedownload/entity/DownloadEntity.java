/*
 * Immutable snapshot of one download task: its id, DownloadFlag value, error code and byte
 * progress, plus percentage and size text derived from that progress. The constructor always
 * stores a Progress copy of its own, stamped with the entity's error code, so readers get a
 * non-null progress whose error code agrees with the entity's. The getters that return the same
 * value let different screens bind to the names they expect.
 */
package la.xinghui.hailuo.filedownload.entity;

import la.xinghui.hailuo.filedownload.function.DownloadErrorHandler;

/**
 * 一个下载任务在某一刻的状态：标记（flag，见 DownloadFlag）、错误码和进度。
 * 不同页面用不同的名字读同一份数据：getKey/getId 是任务 id，getFlag/getDownloadFlag/getStatus 是标记，
 * getProgress/getDownloadStatus/getInfo/getDownloadInfo/getRecord 是进度（不为 null）。
 */
public class DownloadEntity {

    private final String key;
    private final int flag;
    private final int errorCode;
    private final Progress progress;

    /**
     * progress 为 null 时用空进度（0/0），读进度的页面不必判空
     */
    public DownloadEntity(String key, int flag, int errorCode, Progress progress) {
        this.key = key;
        this.flag = flag;
        this.errorCode = errorCode;
        // withErrorCode returns a new copy, so the caller's Progress is not altered, and a null
        // one becomes an empty 0-of-0 progress with no file path.
        this.progress = progress != null ? progress.withErrorCode(errorCode) : new Progress(0, 0, null).withErrorCode(errorCode);
    }

    public String getKey() {
        return key;
    }

    public String getId() {
        return key;
    }

    public int getFlag() {
        return flag;
    }

    public int getDownloadFlag() {
        return flag;
    }

    public int getStatus() {
        return flag;
    }

    /**
     * 失败时的原因，见 DownloadErrorMessages
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 整数百分比
     */
    public int getPercent() {
        return progress == null ? 0 : progress.getPercentValue();
    }

    public Progress getProgress() {
        return progress;
    }

    public Progress getDownloadStatus() {
        return progress;
    }

    public Progress getInfo() {
        return progress;
    }

    public Progress getDownloadInfo() {
        return progress;
    }

    public Progress getRecord() {
        return progress;
    }

    /**
     * 已下载字节数、总字节数和文件位置
     */
    public static class Progress {
        private final long downloadedSize;
        private final long totalSize;
        private final String filePath;
        /**
         * The only non-final field, and it is set only on a fresh copy inside withErrorCode.
         */
        private int errorCode;

        public Progress(long downloadedSize, long totalSize, String filePath) {
            this.downloadedSize = downloadedSize;
            this.totalSize = totalSize;
            this.filePath = filePath;
        }

        Progress withErrorCode(int errorCode) {
            Progress copy = new Progress(downloadedSize, totalSize, filePath);
            copy.errorCode = errorCode;
            return copy;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public long getDownloadedSize() {
            return downloadedSize;
        }

        public long getTotalSize() {
            return totalSize;
        }

        public String getFilePath() {
            return filePath;
        }

        public int getPercentValue() {
            // Integer division rounds down, so 999 of 1000 bytes gives 99; a zero or unknown total
            // gives 0 rather than dividing by zero.
            return totalSize > 0 ? (int) (downloadedSize * 100 / totalSize) : 0;
        }

        /**
         * 如 “45%”
         */
        public String getPercent() {
            return getPercentValue() + "%";
        }

        public String getProgress() {
            return getPercent();
        }

        public String getDownloadedText() {
            return DownloadErrorHandler.formatSize(downloadedSize);
        }

        public String getTotalText() {
            return DownloadErrorHandler.formatSize(totalSize);
        }

        /**
         * 如 “1.2M/3.4M”
         */
        public String getProgressText() {
            // Both halves go through formatSize, so 1258291 of 3565158 bytes reads 1.2M/3.4M.
            return getDownloadedText() + "/" + getTotalText();
        }

        public String getFormatSize() {
            return getProgressText();
        }
    }
}
