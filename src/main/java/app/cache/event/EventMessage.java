/*
 * Downloads a URL into a file as a WorkManager job, resuming from the bytes already on disk.
 * startWork wraps doWork in a future whose completer is driven by a result callback. doWork reads
 * the job's input data and passes it to download, which opens any existing file and sends an
 * OkHttp request with a range header. A 206 response is then streamed into the file from the saved
 * offset. Progress, completion and failure are posted on the default EventBus, and the database is
 * updated when the keep-record flag is set; the call and output file sit in fields so onStopped
 * can cancel and the callback can close.
 */
package app.cache.event;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import app.assets.FileOpener;
import app.assets.JsonUtils;
import app.assets.LogHelper;
import app.cache.database.DownloadDatabase;
import app.crypto.strings.StringDecoder;
import app.crypto.strings.StringDecryptor;

public class EventMessage extends ListenableWorker {

    /**
     * Held so onStopped can cancel the request that download enqueues.
     */
    public Call downloadCall;
    public OkHttpClient httpClient;

    /**
     * Opened in download when a partial file exists, otherwise in onResponse; shared by both and
     * closed on each ending path of the callback.
     */
    public RandomAccessFile output;

    /**
     * Highest percentage already reported; a progress event is posted only when the new percentage
     * exceeds it, and since it starts at 0 a 0% value is never posted as progress.
     */
    public int lastPercent;
    /**
     * Length of the partial file found before the request, used both as the range start and as the
     * write offset; 0 when no file exists.
     */
    public long downloadedBytes;


    public EventMessage(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Supplied to CallbackToFutureAdapter: reads the job parameters with defaults (1 for the two
     * int values, -1 for the id, true for opening the file) and starts the download;
     * resultCallback completes the future with success or with the IOException. The returned
     * callback only serves as the adapter's debug tag.
     */
    private Object doWork(CallbackToFutureAdapter.Completer<Result> completer) {
        Callback resultCallback = new Callback() {

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                completer.setException(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                completer.set(Result.success());
            }
        };
        Data inputData = getInputData();
        String url = inputData.getString(StringDecoder.decode(new byte[]{}, 195));
        String filePath = inputData.getString(StringDecoder.decode(new byte[]{}, 32));
        boolean keepRecord = inputData.getBoolean(StringDecoder.decode(new byte[]{}, 181), false);
        int availability = inputData.getInt(StringDecoder.decode(new byte[]{}, 142), 1);
        int sample = inputData.getInt(StringDecryptor.decode(new byte[]{}, 144), 1);

        long downloadId = inputData.getLong(StringDecryptor.decode(new byte[]{}, 76), -1L);
        boolean openWhenDone = inputData.getBoolean(StringDecoder.decode(new byte[]{}, 132), true);

        String downloadName = inputData.getString(StringDecoder.decode(new byte[]{}, 162));

        String downloadType = inputData.getString(StringDecryptor.decode(new byte[]{}, 128));

        download(url, filePath, downloadId, downloadName, downloadType, keepRecord, openWhenDone, availability, sample, resultCallback);
        return resultCallback;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onStopped() {
        super.onStopped();
        LogHelper.logWarn(StringDecryptor.decode(new byte[]{}, 8), StringDecryptor.decode(new byte[]{}, 149));
        // Cancelling makes OkHttp fail the pending call or the body read with an IOException,
        // which reaches the failure branches below and completes the future exceptionally.
        if (downloadCall != null) downloadCall.cancel();
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        // doWork only enqueues the request, so startWork returns at once and the future completes
        // later from OkHttp's callback thread.
        return CallbackToFutureAdapter.getFuture(this::doWork);
    }

    /**
     * Writes only when keepRecord is true; the progress loop passes the current percentage as
     * failureCode.
     */
    public final void recordError(int failureCode, String downloadUrl, boolean keepRecord) {
        if (keepRecord)
            DownloadDatabase.getInstance(getApplicationContext()).insertError(failureCode, downloadUrl);
    }

    public final void recordDownload(boolean keepRecord, String downloadName, String downloadType, int availability, int sample, String downloadUrl) {
        if (keepRecord)
            DownloadDatabase.getInstance(getApplicationContext()).insertRecord(downloadName, downloadType, downloadUrl, availability, sample);
    }

    /**
     * Runs after the body has been fully written: updates the stored record for the URL, hands the
     * URL and path to JsonUtils under a fixed key, then opens the file when openWhenDone is set.
     */
    public final void finishDownload(String downloadPath, String downloadUrl, boolean keepRecord, boolean openWhenDone) {
        File file = new File(downloadPath);
        if (keepRecord)
            DownloadDatabase.getInstance(getApplicationContext()).updateFile(file, downloadUrl);

        JsonUtils.writeValue(StringDecryptor.decode(new byte[]{}, 30), downloadUrl, downloadPath);
        if (openWhenDone)
            FileOpener.openFile(getApplicationContext(), file);
    }


    /**
     * Called from OkHttp's callback thread; subscribers receive the event on the thread their
     * EventBus ThreadMode selects.
     */
    public void postEvent(DownloadProgressEvent downloadProgress) {
        EventBus.getDefault().post(downloadProgress);
    }

    /**
     * Prepares resumption and enqueues the request; the anonymous Callback posts events with
     * status 0 at start, 1 for each new percentage, 2 on completion and 3 on any failure.
     */
    public void download(String url, String rootPath, long downloadId, String downloadName, String downloadType, boolean keepRecord, boolean openWhenDone, int availability, int sample, Callback resultCallback) {
        File file = new File(rootPath + StringDecoder.decode(new byte[]{}, 114));
        // Only used for the log line below.
        String downloadPath = StringDecryptor.decode(new byte[]{}, 163) + file.getPath();
        LogHelper.logWarn(StringDecoder.decode(new byte[]{}, 237), downloadPath);
        // A missing file, or a directory in its place, starts from zero and leaves output null, so
        // the file is opened later in onResponse.
        if (!file.exists() || file.isDirectory()) {
            downloadedBytes = 0;
        } else {
            try {
                output = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, 104));
                // The current length is the resume point, e.g. a 5,000-byte partial file makes the
                // request start at byte 5000.
                downloadedBytes = output.length();
            } catch (FileNotFoundException e) {
                resultCallback.onFailure(null, e);
            } catch (IOException e) {
                resultCallback.onFailure(null, e);
            }
        }

        String downloadedMessage = StringDecoder.decode(new byte[]{}, 92) + downloadedBytes;
        LogHelper.logDebug(StringDecoder.decode(new byte[]{}, 143), downloadedMessage);

        // A new client per run; its call is stored so onStopped can cancel it.
        httpClient = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // resume from the bytes already on disk
        String range = StringDecoder.decode(new byte[]{}, 196) + downloadedBytes + StringDecryptor.decode(new byte[]{}, 178);

        Request request = builder.header(StringDecoder.decode(new byte[]{}, 69), range).build();
        downloadCall = httpClient.newCall(request);
        downloadCall.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Connection-level failure: the id is also passed cast to int, and any output
                // opened above is closed here because onResponse will not run.
                postEvent(new DownloadProgressEvent(downloadId, 3, (int) downloadId, e.getMessage()));
                resultCallback.onFailure(call, e);
                try {
                    if (output != null) output.close();
                } catch (IOException ignored) {
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                int code = response.code();
                String codeMessage = StringDecryptor.decode(new byte[]{}, 36) + code;
                LogHelper.logWarn(StringDecryptor.decode(new byte[]{}, 90), codeMessage);
                // Only 206 Partial Content is handled as success; any other code, including a full
                // 200 response, goes to the failure branch.
                if (code == HttpURLConnection.HTTP_PARTIAL) {
                    int len;
                    byte[] buf = new byte[2048];
                    InputStream inputStream = null;

                    try {
                        // This length covers only the remaining part, so it is added to the bytes
                        // already on disk below to get the full size.
                        long totalBytes = response.body().contentLength();
                        String totalBytesMessage = StringDecoder.decode(new byte[]{}, 186) + totalBytes;
                        LogHelper.logWarn(StringDecryptor.decode(new byte[]{}, 99), totalBytesMessage);
                        recordDownload(keepRecord, downloadName, downloadType, availability, sample, url);
                        postEvent(new DownloadProgressEvent(downloadId, 0, 0, (int) (totalBytes* 1.0f/totalBytes * 100f)));

                        inputStream = response.body().byteStream();

                        if (output == null) {
                            // Reached when no partial file existed before the request.
                            output = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, 149));
                        }

                        long fileSizeDownloaded = downloadedBytes;
                        long sum = totalBytes + fileSizeDownloaded;

                        // Writing starts where the partial file ended, so earlier bytes are kept.
                        output.seek(fileSizeDownloaded);
                        while ((len = inputStream.read(buf)) != -1) {
                            fileSizeDownloaded += len;
                            output.write(buf, 0, len);
                            //计算下载百分比，并更新
                            int percent = (int) (fileSizeDownloaded * 1.0f / sum * 100f);

                            // Example: 1,000 bytes on disk and 3,000 remaining give sum 4,000;
                            // after 1,000 more bytes are written the percentage is 50, posted only
                            // if it beats lastPercent, so many small reads within one percent
                            // produce a single event.
                            if (percent  > lastPercent) {
                                lastPercent  = percent ;
                                long filePointer = output.getFilePointer();

                                String percentMessage = StringDecryptor.decode(new byte[]{}, 140) + percent ;
                                LogHelper.logWarn(StringDecryptor.decode(new byte[]{}, 232), percentMessage);
                                String positionMessage = StringDecoder.decode(new byte[]{}, 130) + filePointer;
                                LogHelper.logWarn(StringDecoder.decode(new byte[]{}, 66), positionMessage);

                                recordError(percent , url, keepRecord);
                                postEvent(new DownloadProgressEvent(downloadId, 1, percent , filePointer));
                            }

                        }

                        // Reached only when the stream ends without an exception; a cancelled read
                        // throws and skips completion.
                        finishDownload(file.getPath(), url, keepRecord, openWhenDone);

                        postEvent(new DownloadProgressEvent(downloadId, 2, file.getPath()));

                        //下载完成
                        resultCallback.onResponse(call, response);
                    } catch (IOException e) {
                        postEvent(new DownloadProgressEvent(downloadId, 3, (int) downloadId, e.getMessage()));
                        resultCallback.onFailure(call, e);
                    } finally {
                        // Both streams are closed whether writing succeeded or failed; close
                        // errors do not change the result already given to resultCallback.
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (output != null) {
                                output.close();
                            }
                        } catch (IOException e) {
                            // close failures are ignored
                        }
                    }
                } else {
                    ResponseBody body = response.body();
                    if (body != null) {
                        String bodyString = StringDecoder.decode(new byte[]{}, 221) + body.toString();
                        LogHelper.logWarn(StringDecryptor.decode(new byte[]{}, 164), bodyString);
                    }
                    // The response is closed before reporting because its body is not read in this
                    // branch; its status message becomes the IOException text sent with status 3.
                    response.close();
                    IOException e = new IOException(response.message());
                    postEvent(new DownloadProgressEvent(downloadId, 3, (int) downloadId, e.getMessage()));
                    resultCallback.onFailure(call, e);
                    try {
                        if (output != null) output.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });

    }
}
