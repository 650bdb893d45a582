package app.cache.event;

/**
 * A download's progress as the download worker posts it: the download's id, its state (0 started, 1 progressing,
 * 2 done, 3 failed), its percent, and a size or file position, the file's path or the failure's message.
 */
public class DownloadProgressEvent {
    public final long id;
    public final int state;
    public int progress;
    public long size;
    public String message;

    public DownloadProgressEvent(long id, int state, int progress, long size) {
        this.id = id;
        this.state = state;
        this.progress = progress;
        this.size = size;
    }

    public DownloadProgressEvent(long id, int state, int progress, String message) {
        this.id = id;
        this.state = state;
        this.progress = progress;
        this.message = message;
    }

    public DownloadProgressEvent(long id, int state, String path) {
        this.id = id;
        this.state = state;
        this.message = path;
    }
}
