/*
 * Downloads one URL into a ".temp" file beside the target path, resuming from the temp file's
 * length with an HTTP Range header and renaming it to the target once that length reaches the
 * expected total. Callers set path, id, URL and a shared map with initParams, attach a
 * DownloadListener, then call download(), which blocks the calling thread until the transfer
 * succeeds, pauses, is cancelled or fails. Removing the URL from the shared map pauses it, and
 * read errors trigger a limited number of reconnects.
 */
package com.daldalia.globalhot.utils.update;

import android.text.TextUtils;

import com.daldalia.globalhot.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class SimpleDownloadHelper {

    public static final int DEFAULT_CONNECTION_TIMEOUT = 10000;
    /**
     * A progress check needs at least UPDATE_BYTES new bytes, and a notification more than
     * UPDATE_TIME_INTERVAL ms since the last one; DOWNLOAD_BYTES sizes the read buffer.
     */
    public static final int UPDATE_BYTES = 2048;
    public static final int DOWNLOAD_BYTES = 8192;
    public static int UPDATE_TIME_INTERVAL = 1000;
    /**
     * Expected final temp-file length: the response's Content-Length plus the bytes already on
     * disk when the connection was made.
     */
    private long mFileTotalBytes; // 待下载文件的总字节数
    private HttpURLConnection mHttpUrlConn = null;
    private InputStream mInputStream;
    private RandomAccessFile mAccessFile;
    private String mDownloadUrl;
    private boolean mIsReConn;
    private int mRetryTimes;
    private String mFilePath;
    private String mIdentifier;
    private long mDownloadedBytes; //每次刷新前已经下载的字节数
    private long mLastUpdateTime; // 最新刷新时间
    /**
     * Starts at the temp-file size and grows with each write; mDownloadedBytes holds its value at
     * the last progress check.
     */
    private long mTotalBytes; // 文件总下载大小
    private DownloadListener mDownloadListener;
    private boolean mIsStop = false;
    /**
     * Keys are download URLs; a download continues only while its URL is a key, and initParams
     * replaces this default with the caller's map.
     */
    private ConcurrentHashMap<String, Object[]> mItemMap = new ConcurrentHashMap<String, Object[]>();

    public void initParams(String fileDir, String fileName, String id, String url,
                           ConcurrentHashMap<String, Object[]> itemMap) {
        // Plain concatenation, so fileDir must end with a separator: "/d/" and "a.apk" give
        // "/d/a.apk".
        mFilePath = fileDir + fileName;
        mIdentifier = id;
        mDownloadUrl = url;
        mItemMap = itemMap;
    }

    public void download() {
        // A null or empty result, from an empty URL or a failed redirect probe, is reported as
        // onDownloadFail before any file is touched.
        String url = getDestUrl();
        if (TextUtils.isEmpty(url)) {
            if (mDownloadListener != null) {
                mDownloadListener.onDownloadFail();
            }
            return;
        }
        try {
            // Swallows its own errors, which is why the connection is checked for null below.
            initHttpPropertyAndConn();

            mAccessFile = new RandomAccessFile(getTmpFilePath(), "rw");
            fileSeek();

            if (mHttpUrlConn != null) {
                // A 200 instead of 206 means the server ignored Range; truncating also moves the
                // file pointer back to 0, so writing restarts from the start.
                if (mHttpUrlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    mAccessFile.setLength(0); // 服务器未按 Range 续传，返回的是整个文件：从头写起
                }
                // Example: 4000 bytes on disk and a 206 with Content-Length 6000 give a total of
                // 10000 and a running count of 4000.
                mFileTotalBytes = mHttpUrlConn.getContentLength() + getCurrentSize();
                mTotalBytes = getCurrentSize();
                mInputStream = mHttpUrlConn.getInputStream();
            } else {
                if (mDownloadListener != null) {
                    mDownloadListener.onDownloadFail();
                }
                return;
            }

            // Clears mIsStop too, so a helper whose earlier download() stopped can run the loop
            // again.
            resetParams();

            byte[] buffer = new byte[DOWNLOAD_BYTES];
            int length;
            if (mDownloadListener != null) {
                mDownloadListener.onDownloadStart();
            }
            while (!mIsStop) {
                // true means a reconnect attempt failed but retries remain, so the loop tries
                // again before reading; non-IO exceptions from reConnect reach the outer handler
                // and end in onDownloadFail.
                if (reConnect()) {
                    continue;
                }
                try {
                    // Checked before every read, so a pause takes effect within one buffer and the
                    // temp file is kept for a later resume.
                    if (!isInDownloadList(mDownloadUrl)) {
                        mIsStop = true; // 已暂停，退出循环
                        fileClose();
                        disconnect();
                        if (mDownloadListener != null) {
                            mDownloadListener.onDownloadPause();
                        }
                        continue;
                    }
                    length = mInputStream.read(buffer, 0, buffer.length);
                    // End of stream with a known Content-Length is sent to the reconnect path as a
                    // dropped connection; with no length (-1), the current size becomes the total
                    // so the completion check below succeeds.
                    if (length < 0 && mHttpUrlConn.getContentLength() >= 0) {
                        throw new IOException(); // 未读满就结束：重连续传
                    } else if (length < 0) {
                        mFileTotalBytes = getCurrentSize(); // 服务器未给出长度：读完即下载完成
                    }
                    if (length > 0) {
                        mAccessFile.write(buffer, 0, length);
                        mTotalBytes = mTotalBytes + length;

                        // With 8192-byte reads every chunk passes the 2048-byte test, so the time
                        // test caps notifications at about one per second.
                        if (mTotalBytes - mDownloadedBytes >= UPDATE_BYTES) {
                            mDownloadedBytes = mTotalBytes;
                            long curTime = System.currentTimeMillis();
                            if (curTime - mLastUpdateTime > UPDATE_TIME_INTERVAL) {
                                mLastUpdateTime = curTime;
                                int progress = getDownloadProgress();
                                // Only 0 to 99 is reported, since completion comes through
                                // onDownloadSucc; the listener gets no value and must call
                                // getDownloadProgress.
                                if (progress >= 0 && progress < 100 && mDownloadListener != null) {
                                    mDownloadListener.onDownloadProgress();
                                }
                            }
                        }
                    }
                    // Compares the on-disk length, not the running counter, so the rename happens
                    // only once the temp file holds the expected byte count.
                    if (getCurrentSize() == mFileTotalBytes) {
                        renameTmpFile();
                        fileClose();
                        if (mDownloadListener != null) {
                            mDownloadListener.onDownloadSucc();
                        }
                        mIsStop = true; // 下载结束，退出循环
                    }
                    if (!Thread.currentThread().isAlive() || Thread.currentThread().isInterrupted()) {
                        throw new InterruptedException();
                    }
                } catch (InterruptedException e) {
                    mIsStop = true; // 下载被取消，退出循环
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadCancel();
                    }
                } catch (Exception e) {
                    // Each failure adds one retry here and reConnect adds another, and only
                    // resetParams clears the count, so retries span the whole download; an
                    // interrupt during this sleep ends as onDownloadFail.
                    mIsReConn = true;
                    mRetryTimes = mRetryTimes + 1;
                    Thread.sleep(1000);
                    reConnect();
                }
            }
        } catch (Exception e) {
            if (mDownloadListener != null) {
                mDownloadListener.onDownloadFail();
            }
        } finally {
            fileClose();
            disconnect();
        }
    }

    private void renameTmpFile() {
        if (!TextUtils.isEmpty(getTmpFilePath()) && !TextUtils.isEmpty(mFilePath)) {
            File originFile = new File(mFilePath);
            File tmpFile = new File(getTmpFilePath());
            tmpFile.renameTo(originFile);
        }
    }

    public int getDownloadProgress() {
        if (mFileTotalBytes != 0) {
            // Multiplies before dividing to keep integer precision: 2500 of 10000 bytes gives 25;
            // a zero total gives 0.
            return (int) (getCurrentSize() * 100 / mFileTotalBytes);
        }
        return 0;
    }

    public boolean isInDownloadList(String url) {
        return mItemMap.containsKey(url);
    }

    private boolean reConnect() {
        // Runs only after a read failure set mIsReConn and while at most 5 retries are counted;
        // success falls through to return false so the caller reads from the new stream.
        if (mIsReConn && mRetryTimes <= 5) {
            try {
                mRetryTimes = mRetryTimes + 1;
                initHttpPropertyAndConn();
                if (mHttpUrlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    mAccessFile.setLength(0); // 服务器未按 Range 续传，返回的是整个文件：从头写起
                }
                fileSeek();
                mInputStream = mHttpUrlConn.getInputStream(); // 从新连接读取
                mIsReConn = false; // 连接成功，重置标识符
            } catch (IOException e) {
                e.printStackTrace();
                mIsReConn = true;
                try {
                    disconnect();
                    Thread.sleep(1000);
                } catch (Exception e1) {
                    if (mRetryTimes >= 5) {
                        resetParams();
                        fileClose();
                        if (mDownloadListener != null) {
                            mDownloadListener.onDownloadFail();
                        }
                        mIsStop = true; // 重试次数过多，下载失败，退出循环
                        return false;
                    }
                } finally {
                    // With 5 or more retries counted the download is abandoned; resetParams clears
                    // mIsStop, so the stop flag must be set after it.
                    if (mRetryTimes >= 5) {
                        resetParams();
                        fileClose();
                        if (mDownloadListener != null) {
                            mDownloadListener.onDownloadFail();
                        }
                        mIsStop = true; // 重试次数过多，下载失败，退出循环
                        return false;
                    }
                }
                // The attempt failed but retries remain; true sends download() round its loop to
                // call reConnect again.
                return true;
            }
        } else if (mIsReConn) {
            resetParams();
            fileClose();
            if (mDownloadListener != null) {
                mDownloadListener.onDownloadFail();
            }
            mIsStop = true; // 重试次数过多，下载失败，退出循环
        }
        return false;
    }

    private void resetParams() {
        mIsReConn = false;
        mIsStop = false;
        mDownloadedBytes = 0;
        mLastUpdateTime = 0;
        mRetryTimes = 0;
    }

    private void fileClose() {
        if (mAccessFile != null) {
            try {
                mAccessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void disconnect() {
        if (mInputStream != null) {
            try {
                mInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mHttpUrlConn != null) {
            mHttpUrlConn.disconnect();
        }
    }

    private void fileSeek() throws IOException {
        if (mAccessFile != null) {
            // getCurrentSize creates a missing temp file, so a fresh download seeks to 0.
            mAccessFile.seek(getCurrentSize());
        }
    }

    private void initHttpPropertyAndConn() {
        try {
            // The redirect probe runs again on every connect or reconnect; 4000 bytes on disk send
            // "bytes=4000-".
            mHttpUrlConn = getConnection(utf8URLencode(getDestUrl()));
            String range = "bytes=" + getCurrentSize() + "-";
            mHttpUrlConn.setRequestProperty("RANGE", range);
            mHttpUrlConn.connect();

        } catch (IOException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long getCurrentSize() { // 获取临时文件的大小
        return getFileSize(getTmpFilePath());
    }

    private String getTmpFilePath() {
        return mFilePath + ".temp";
    }

    private String getDestUrl() {
        String url = null;
        if (TextUtils.isEmpty(mDownloadUrl)) {
            return url;
        }
        url = mDownloadUrl;
        HttpClient client;
        try {
            HttpParams params = new BasicHttpParams();
            //设置连接超时和读取超时
            HttpConnectionParams.setConnectionTimeout(params, DEFAULT_CONNECTION_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, DEFAULT_CONNECTION_TIMEOUT);
            HttpConnectionParams.setSocketBufferSize(params, DOWNLOAD_BYTES);

            // Redirects are off so the first response's Location header can be read; only one hop
            // is resolved, and without a Location the space-escaped URL is returned.
            HttpClientParams.setRedirecting(params, false);// 不自动重定向
            client = new DefaultHttpClient(params);
            url = url.replaceAll(" ", "%20");
            HttpGet httpGet = new HttpGet(url);
            //获取重定向URL
            Header header = client.execute(httpGet).getFirstHeader("Location");
            client.getConnectionManager().shutdown();
            if (header != null) {
                url = header.getValue();
            }
        } catch (Exception e) { // 发生异常时返回 null
            url = null;
        }

        return url;
    }

    private HttpURLConnection getConnection(String url) throws Exception {
        HttpURLConnection result = null;
        try {
            URL urlCon = new URL(url);
            result = (HttpURLConnection) urlCon.openConnection();
            result.setDoInput(true);
            result.setConnectTimeout(DEFAULT_CONNECTION_TIMEOUT);
            result.setReadTimeout(DEFAULT_CONNECTION_TIMEOUT);
        } catch (Exception e) {
            if (result != null) {
                result.disconnect();
            }
        }
        return result;
    }

    private long getFileSize(String path) { // 获取指定文件的大小，不存在时创建
        // Has the side effect of creating an empty file when none exists, returning 0 in that
        // case.
        File file = FileUtils.createFile(path);
        long fileSize = 0;
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            fileSize = file.length();
        }

        return fileSize;
    }

    public static String utf8URLencode(String text) {
        StringBuffer result = new StringBuffer();

        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            // ASCII characters, including spaces and %, pass through unchanged; others become
            // their UTF-8 bytes as uppercase %XX, so "é" gives %C3%A9.
            if (ch >= 0 && ch <= 127) {
                result.append(ch);
            } else {
                byte[] b = new byte[0];
                try {
                    b = Character.toString(ch).getBytes("UTF-8");
                } catch (Exception ex) {
                }
                for (int j = 0; j < b.length; j++) {
                    int k = b[j];
                    // Java bytes are signed, so 256 is added: -61 becomes 195, printed as C3;
                    // non-ASCII UTF-8 bytes are all at least 0x80, so two hex digits always
                    // result.
                    if (k < 0) {
                        k = 256 + k;
                    }
                    result.append("%" + Integer.toHexString(k).toUpperCase());
                }
            }
        }
        return result.toString();
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.mDownloadListener = downloadListener;
    }

    /**
     * Callbacks carry no data, so progress must be read back with getDownloadProgress.
     */
    public interface DownloadListener {
        void onDownloadStart();

        void onDownloadProgress();

        void onDownloadSucc();

        void onDownloadPause();

        void onDownloadCancel();

        void onDownloadFail();
    }
}
