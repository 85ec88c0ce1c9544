// Stand-in for xUtils 2's HttpHandler: runs one request off the main thread and can be cancelled.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpHandler<T> implements Runnable {

    static Executor mainThread = command -> new Handler(Looper.getMainLooper()).post(command);

    /** Requests sent whose last callback has not run yet; a new counter drops the answers of requests sent before it. */
    public static volatile AtomicInteger BUSY = new AtomicInteger();

    private final String method;
    private final String url;
    private final HttpEntity entity;
    private final File target;
    private final boolean autoResume;
    private final int timeout;
    private final RequestCallBack<T> callBack;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;
    private AtomicInteger busy;

    public HttpHandler(String method, String url, HttpEntity entity, File target, boolean autoResume,
                       int timeout, RequestCallBack<T> callBack) {
        this.method = method;
        this.url = url;
        this.entity = entity;
        this.target = target;
        this.autoResume = autoResume;
        this.timeout = timeout;
        this.callBack = callBack;
    }

    public void cancel() {
        // Once this flag is set, no later callback of this request runs. xUtils 2 instead calls
        // RequestCallBack.onCancelled, which this stub's RequestCallBack lacks.
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    public HttpHandler<T> start(Executor worker) {
        busy = BUSY;
        busy.incrementAndGet();
        post(callBack::onStart);
        worker.execute(this);
        return this;
    }

    private void post(Runnable callback) {
        mainThread.execute(() -> {
            if (!cancelled && busy == BUSY) {
                callback.run();
            }
        });
    }

    private void end(Runnable callback) {
        mainThread.execute(() -> {
            try {
                if (!cancelled && busy == BUSY) {
                    callback.run();
                }
            } finally {
                busy.updateAndGet(n -> Math.max(0, n - 1));
            }
        });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        try {
            final T result = (T) (target == null ? request() : download());
            end(() -> callBack.onSuccess(new ResponseInfo<>(result)));
        } catch (Exception e) {
            final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e.toString(), e);
            end(() -> callBack.onFailure(error, error.getMessage()));
        } finally {
            HttpURLConnection c = connection;
            if (c != null) {
                c.disconnect();
            }
        }
    }

    private HttpURLConnection open(long resumeFrom) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        connection = c;
        c.setConnectTimeout(timeout);
        c.setReadTimeout(timeout);
        c.setRequestMethod(method);
        if (resumeFrom > 0) {
            c.setRequestProperty("Range", "bytes=" + resumeFrom + "-");
        }
        if (entity != null && "POST".equals(method)) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", entity.getContentType().getValue());
            long length = entity.getContentLength();
            if (length >= 0) {
                c.setFixedLengthStreamingMode(length);
            } else {
                c.setChunkedStreamingMode(0);
            }
            try (OutputStream out = c.getOutputStream()) {
                entity.writeTo(out);
            }
        }
        return c;
    }

    private static void checkStatus(HttpURLConnection c) throws IOException, HttpException {
        int code = c.getResponseCode();
        if (code < 200 || code >= 300) {
            // The status code is kept only inside the message text here; xUtils 2's HttpException
            // also carries it as its exception code.
            throw new HttpException(code + " " + c.getResponseMessage());
        }
    }

    private String request() throws IOException, HttpException {
        HttpURLConnection c = open(0);
        checkStatus(c);
        String charset = "UTF-8";
        String type = c.getContentType();
        if (type != null && type.toLowerCase().contains("charset=")) {
            charset = type.substring(type.toLowerCase().indexOf("charset=") + 8).split(";")[0].trim();
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            copy(in, body, -1, 0);
        }
        return body.toString(charset);
    }

    private File download() throws IOException, HttpException {
        long existing = autoResume && target.isFile() ? target.length() : 0;
        HttpURLConnection c = open(existing);
        if (existing > 0 && c.getResponseCode() == 416) {
            return target;
        }
        checkStatus(c);
        boolean append = existing > 0 && c.getResponseCode() == 206;
        long start = append ? existing : 0;
        long length = c.getContentLengthLong();
        File parent = target.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(target, append)) {
            copy(in, out, length < 0 ? -1 : start + length, start);
        }
        if (cancelled) {
            throw new IOException("cancelled");
        }
        return target;
    }

    private void copy(InputStream in, OutputStream out, final long total, long current) throws IOException {
        byte[] buffer = new byte[8192];
        long lastReport = 0;
        int n;
        while (!cancelled && (n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            current += n;
            long now = System.currentTimeMillis();
            if (total > 0 && (now - lastReport >= 200 || current == total)) {
                lastReport = now;
                final long loaded = current;
                // Progress is reported only while reading the response, and isUploading is always
                // false; xUtils 2 also reports request-body upload progress with isUploading true.
                post(() -> callBack.onLoading(total, loaded, false));
            }
        }
    }
}
