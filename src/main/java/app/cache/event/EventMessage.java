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

    public Call adContainers;
    public OkHttpClient adHolders;

    public RandomAccessFile lastActiveTime;

    public int errorCode;
    public long pendingCount;


    public EventMessage(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private Object doWork(CallbackToFutureAdapter.Completer<Result> completer) {
        Callback lastNetworkQuality = new Callback() {

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                completer.setException(e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                completer.set(Result.success());
            }
        };
        Data metaData = getInputData();
        String url = metaData.getString(StringDecoder.decode(new byte[]{}, 195));
        String filePath = metaData.getString(StringDecoder.decode(new byte[]{}, 32));
        boolean confirmThumbnail = metaData.getBoolean(StringDecoder.decode(new byte[]{}, 181), false);
        int availability = metaData.getInt(StringDecoder.decode(new byte[]{}, 142), 1);
        int pixelSample = metaData.getInt(StringDecryptor.decode(new byte[]{}, 144), 1);

        long transmission = metaData.getLong(StringDecryptor.decode(new byte[]{}, 76), -1L);
        boolean serializeJson = metaData.getBoolean(StringDecoder.decode(new byte[]{}, 132), true);

        String downloadName = metaData.getString(StringDecoder.decode(new byte[]{}, 162));

        String uploadType = metaData.getString(StringDecryptor.decode(new byte[]{}, 128));

        download(url, filePath, transmission, downloadName, uploadType, confirmThumbnail, serializeJson, availability, pixelSample, lastNetworkQuality);
        return lastNetworkQuality;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onStopped() {
        super.onStopped();
        LogHelper.logWarn(StringDecryptor.decode(new byte[]{}, 8), StringDecryptor.decode(new byte[]{}, 149));
        if (adContainers != null) adContainers.cancel();
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        return CallbackToFutureAdapter.getFuture(this::doWork);
    }

    public final void recordError(int failureCode, String downloadUrl, boolean confirmThumbnail) {
        if (confirmThumbnail)
            DownloadDatabase.getInstance(getApplicationContext()).insertError(failureCode, downloadUrl);
    }

    public final void recordDownload(boolean confirmThumbnail, String downloadName, String uploadType, int availability, int pixelSample, String downloadUrl) {
        if (confirmThumbnail)
            DownloadDatabase.getInstance(getApplicationContext()).insertRecord(downloadName, uploadType, downloadUrl, availability, pixelSample);
    }

    public final void finishDownload(String downloadPath, String downloadUrl, boolean confirmThumbnail, boolean serializeJson) {
        File file = new File(downloadPath);
        if (confirmThumbnail)
            DownloadDatabase.getInstance(getApplicationContext()).updateFile(file, downloadUrl);

        JsonUtils.writeValue(StringDecryptor.decode(new byte[]{}, 30), downloadUrl, downloadPath);
        if (serializeJson)
            FileOpener.openFile(getApplicationContext(), file);
    }


    public void postEvent(DownloadProgressEvent downloadProgress) {
        EventBus.getDefault().post(downloadProgress);
    }

    public void download(String url, String rootPath, long transmission, String downloadName, String uploadType, boolean confirmThumbnail, boolean serializeJson, int availability, int pixelSample, Callback lastNetworkQuality) {
        File file = new File(rootPath + StringDecoder.decode(new byte[]{}, 114));
        String downloadPath = StringDecryptor.decode(new byte[]{}, 163) + file.getPath();
        LogHelper.logWarn(StringDecoder.decode(new byte[]{}, 237), downloadPath);
        if (!file.exists() || file.isDirectory()) {
            pendingCount = 0;
        } else {
            try {
                lastActiveTime = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, 104));
                pendingCount = lastActiveTime.length();
            } catch (FileNotFoundException e) {
                lastNetworkQuality.onFailure(null, e);
            } catch (IOException e) {
                lastNetworkQuality.onFailure(null, e);
            }
        }

        String totalReceipt = StringDecoder.decode(new byte[]{}, 92) + pendingCount;
        LogHelper.logDebug(StringDecoder.decode(new byte[]{}, 143), totalReceipt);

        adHolders = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // resume from the bytes already on disk
        String range = StringDecoder.decode(new byte[]{}, 196) + pendingCount + StringDecryptor.decode(new byte[]{}, 178);

        Request request = builder.header(StringDecoder.decode(new byte[]{}, 69), range).build();
        adContainers = adHolders.newCall(request);
        adContainers.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                postEvent(new DownloadProgressEvent(transmission, 3, (int) transmission, e.getMessage()));
                lastNetworkQuality.onFailure(call, e);
                try {
                    if (lastActiveTime != null) lastActiveTime.close();
                } catch (IOException ignored) {
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                int code = response.code();
                String codeMessage = StringDecryptor.decode(new byte[]{}, 36) + code;
                LogHelper.logWarn(StringDecryptor.decode(new byte[]{}, 90), codeMessage);
                if (code == HttpURLConnection.HTTP_PARTIAL) {
                    int len;
                    byte[] buf = new byte[2048];
                    InputStream inputStream = null;

                    try {
                        long totalBytes = response.body().contentLength();
                        String totalBytesMessage = StringDecoder.decode(new byte[]{}, 186) + totalBytes;
                        LogHelper.logWarn(StringDecryptor.decode(new byte[]{}, 99), totalBytesMessage);
                        recordDownload(confirmThumbnail, downloadName, uploadType, availability, pixelSample, url);
                        postEvent(new DownloadProgressEvent(transmission, 0, 0, (int) (totalBytes* 1.0f/totalBytes * 100f)));

                        inputStream = response.body().byteStream();

                        if (lastActiveTime == null) {
                            lastActiveTime = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, 149));
                        }

                        long fileSizeDownloaded = pendingCount;
                        long sum = totalBytes + fileSizeDownloaded;

                        lastActiveTime.seek(fileSizeDownloaded);
                        while ((len = inputStream.read(buf)) != -1) {
                            fileSizeDownloaded += len;
                            lastActiveTime.write(buf, 0, len);
                            //计算下载百分比，并更新
                            int catchUp = (int) (fileSizeDownloaded * 1.0f / sum * 100f);

                            if (catchUp  > errorCode) {
                                errorCode  = catchUp ;
                                long filePointer = lastActiveTime.getFilePointer();

                                String allCompleteMessage = StringDecryptor.decode(new byte[]{}, 140) + catchUp ;
                                LogHelper.logWarn(StringDecryptor.decode(new byte[]{}, 232), allCompleteMessage);
                                String exactly = StringDecoder.decode(new byte[]{}, 130) + filePointer;
                                LogHelper.logWarn(StringDecoder.decode(new byte[]{}, 66), exactly);

                                recordError(catchUp , url, confirmThumbnail);
                                postEvent(new DownloadProgressEvent(transmission, 1, catchUp , filePointer));
                            }

                        }

                        finishDownload(file.getPath(), url, confirmThumbnail, serializeJson);

                        postEvent(new DownloadProgressEvent(transmission, 2, file.getPath()));

                        //下载完成
                        lastNetworkQuality.onResponse(call, response);
                    } catch (IOException e) {
                        postEvent(new DownloadProgressEvent(transmission, 3, (int) transmission, e.getMessage()));
                        lastNetworkQuality.onFailure(call, e);
                    } finally {
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                            if (lastActiveTime != null) {
                                lastActiveTime.close();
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
                    response.close();
                    IOException e = new IOException(response.message());
                    postEvent(new DownloadProgressEvent(transmission, 3, (int) transmission, e.getMessage()));
                    lastNetworkQuality.onFailure(call, e);
                    try {
                        if (lastActiveTime != null) lastActiveTime.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });

    }
}
