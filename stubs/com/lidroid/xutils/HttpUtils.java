// Replacement for xUtils 2's HttpUtils, over HttpURLConnection: a multipart POST and a file download.
// The work runs on a background thread; the callbacks run on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs each request on a new thread over HttpURLConnection and posts onStart, onLoading, onSuccess
 * and onFailure to the main looper, dropping any of them once the handler is cancelled. send
 * always writes a multipart/form-data body from the body and file params, unlike xUtils 2, which
 * sends a URL-encoded form when there are no files; the result is the response text decoded with
 * the Content-Type charset, or UTF-8 if none is given. download resumes with a Range header, and a
 * 416 reply counts as an already complete file.
 */
public class HttpUtils {

    private static final String CRLF = "\r\n";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int TIMEOUT_MS = 30000;

    private final Handler main = new Handler(Looper.getMainLooper());

    /** Sends params as multipart/form-data; the result is the response body as a String. */
    public <T> HttpHandler<T> send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
            final RequestCallBack<T> callBack) {
        final HttpHandler<T> handler = new HttpHandler<T>();
        start(handler, callBack, new Work<T>() {
            @SuppressWarnings("unchecked")
            @Override
            public T run() throws IOException {
                String boundary = "----xu" + Long.toHexString(System.nanoTime());
                List<Object> parts = new ArrayList<Object>(); // byte[] or File, in order
                for (Map.Entry<String, String> e : params.getBodyParams().entrySet()) {
                    parts.add(("--" + boundary + CRLF + "Content-Disposition: form-data; name=\"" + e.getKey() + "\"" + CRLF
                            + "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF + e.getValue() + CRLF).getBytes(UTF8));
                }
                for (Map.Entry<String, File> e : params.getFileParams().entrySet()) {
                    File file = e.getValue();
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    parts.add(("--" + boundary + CRLF + "Content-Disposition: form-data; name=\"" + e.getKey()
                            + "\"; filename=\"" + file.getName() + "\"" + CRLF + "Content-Type: "
                            + (type == null ? "application/octet-stream" : type) + CRLF + CRLF).getBytes(UTF8));
                    parts.add(file);
                    parts.add(CRLF.getBytes(UTF8));
                }
                parts.add(("--" + boundary + "--" + CRLF).getBytes(UTF8));
                long total = 0;
                for (Object part : parts) {
                    total += part instanceof File ? ((File) part).length() : ((byte[]) part).length;
                }

                HttpURLConnection conn = open(url);
                try {
                    conn.setRequestMethod(method.name());
                    for (Map.Entry<String, String> e : params.getHeaders().entrySet()) {
                        conn.setRequestProperty(e.getKey(), e.getValue());
                    }
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    conn.setDoOutput(true);
                    conn.setFixedLengthStreamingMode(total);
                    OutputStream out = conn.getOutputStream();
                    long sent = 0;
                    for (Object part : parts) {
                        if (part instanceof File) {
                            InputStream in = new FileInputStream((File) part);
                            try {
                                sent = copy(handler, in, out, total, sent, true, callBack);
                            } finally {
                                in.close();
                            }
                        } else {
                            out.write((byte[]) part);
                            sent += ((byte[]) part).length;
                        }
                    }
                    out.close();
                    check(conn);
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    InputStream in = conn.getInputStream();
                    try {
                        copy(handler, in, body, -1, 0, false, null);
                    } finally {
                        in.close();
                    }
                    return (T) new String(body.toByteArray(), charsetOf(conn.getContentType()));
                } finally {
                    conn.disconnect();
                }
            }
        });
        return handler;
    }

    /** GETs url into the file target (resumed from its present length if autoResume; renamed to the server's file name if autoRename). */
    public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
            final boolean autoRename, final RequestCallBack<File> callBack) {
        final HttpHandler<File> handler = new HttpHandler<File>();
        start(handler, callBack, new Work<File>() {
            @Override
            public File run() throws IOException {
                File file = new File(target);
                File dir = file.getAbsoluteFile().getParentFile();
                if (dir != null) {
                    dir.mkdirs();
                }
                long have = autoResume && file.exists() ? file.length() : 0;
                HttpURLConnection conn = open(url);
                try {
                    if (have > 0) {
                        conn.setRequestProperty("Range", "bytes=" + have + "-");
                    }
                    if (have > 0 && conn.getResponseCode() == 416) {
                        return file; // already complete
                    }
                    check(conn);
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                        have = 0;
                    }
                    long length = conn.getContentLength();
                    long total = length < 0 ? -1 : have + length;
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file, have > 0);
                    try {
                        copy(handler, in, out, total, have, false, callBack);
                    } finally {
                        in.close();
                        out.close();
                    }
                    String name = fileName(conn.getHeaderField("Content-Disposition"));
                    if (autoRename && name != null && !handler.isCancelled()) {
                        File renamed = new File(dir, name);
                        if (file.renameTo(renamed)) {
                            file = renamed;
                        }
                    }
                    return file;
                } finally {
                    conn.disconnect();
                }
            }
        });
        return handler;
    }

    private interface Work<T> {
        T run() throws IOException;
    }

    private <T> void start(final HttpHandler<T> handler, final RequestCallBack<T> callBack, final Work<T> work) {
        post(handler, new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        new Thread("HttpUtils") {
            @Override
            public void run() {
                try {
                    final T result = work.run();
                    post(handler, new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<T>(result));
                        }
                    });
                } catch (final IOException e) {
                    post(handler, new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
                        }
                    });
                }
            }
        }.start();
    }

    private void post(final HttpHandler<?> handler, final Runnable r) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled()) {
                    r.run();
                }
            }
        });
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        return conn;
    }

    private static void check(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        if (code >= 300) {
            throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
        }
    }

    /** Copies in to out, reporting progress (when callBack is set); stops with an IOException once cancelled. */
    private <T> long copy(HttpHandler<?> handler, InputStream in, OutputStream out, final long total, long done,
            final boolean uploading, final RequestCallBack<T> callBack) throws IOException {
        byte[] buf = new byte[8192];
        long reported = done;
        int n;
        while ((n = in.read(buf)) != -1) {
            if (handler.isCancelled()) {
                throw new IOException("cancelled");
            }
            out.write(buf, 0, n);
            done += n;
            if (callBack != null && (total <= 0 || (done - reported) * 100 >= total || done == total)) {
                reported = done;
                final long current = done;
                post(handler, new Runnable() {
                    @Override
                    public void run() {
                        callBack.onLoading(total, current, uploading);
                    }
                });
            }
        }
        return done;
    }

    private static Charset charsetOf(String contentType) {
        Matcher m = Pattern.compile("charset=\"?([^\";\\s]+)", Pattern.CASE_INSENSITIVE)
                .matcher(contentType == null ? "" : contentType);
        return m.find() && Charset.isSupported(m.group(1)) ? Charset.forName(m.group(1)) : UTF8;
    }

    private static String fileName(String disposition) {
        Matcher m = Pattern.compile("filename=\"?([^\";]+)").matcher(disposition == null ? "" : disposition);
        return m.find() ? new File(m.group(1).trim()).getName() : null;
    }
}
