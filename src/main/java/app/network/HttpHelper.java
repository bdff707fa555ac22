/*
 * Runs HTTP requests off the caller's thread and hands results back through a Handler. sendRequest
 * queues a task on a fixed pool of five threads; the task sends params as a key=value form body,
 * reads the reply with readStream, parses it with JsonParser into the given class, and posts a
 * SuccessRunnable or ErrorRunnable to mainHandler. Callbacks therefore run on mainHandler's looper
 * thread, not on a pool thread.
 */
package app.network;

import app.json.JsonParser;

import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求类
 */
public class HttpHelper {
    /**
     * 网络请求线程池（最多5个线程同时执行）
     */
    public static ExecutorService threadPool = Executors.newFixedThreadPool(5);
    /**
     * 用于投递回调的Handler
     */
    public static Handler mainHandler = new Handler();

    /**
     * 回调接口
     * @param <T> Object
     */
    public interface ResponseCallback<T> extends ErrorCallback{
        /**
         * Receives the object JsonParser built from the response body for the class passed to
         * sendRequest.
         */
        void onSuccess(T t);
    }

    public interface ErrorCallback {
        /**
         * errorcode is the HTTP status for a non-200 reply, or 0 when an exception was thrown
         * while requesting, reading or parsing.
         */
        void onError(int errorcode, Exception e);
    }

    /**
     * 发起请求的方法（异步执行，结果通过回调接口获得）
     * @param method 请求方法
     * @param url 请求的url地址
     * @param params 请求的参数
     * @param clazz 返回的数据类型
     * @param callback 回调接口
     * @param <T> Object
     */
    public static <T> void sendRequest(final String method, final String url, final Map<String, String> params,
                                       final Class<T> clazz, final ResponseCallback callback) {
        // 提交线程任务，执行HTTP请求
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                OutputStream os = null;
                try {

                    // 打开一个 HttpURLConnection 连接
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // 表示允许获取响应数据,默认就是true,可不设置
                    conn.setDoInput(true);
                    // 表示允许对外发送请求数据
                    conn.setDoOutput(true);
                    conn.setRequestMethod(method);
                    // 设置连接超时时间
                    conn.setConnectTimeout(5 * 1000);
                    // 设置读取超时时间
                    conn.setReadTimeout(5 * 1000);
                    conn.setUseCaches(false);
                    // 开始连接
                    conn.connect();

                    // 发送请求参数
                    if (params != null) {
                        // The output stream is opened only when params are given, so a null map
                        // sends no body at all.
                        os = conn.getOutputStream();
                        StringBuilder paramsString = new StringBuilder();
                        for (Map.Entry<String, String> param : params.entrySet()) {
                            paramsString.append(param.getKey()).append("=").append(param.getValue()).append("&");
                        }

                        // This drops the trailing '&', so {a=1, b=2} becomes a=1&b=2 in the map's
                        // iteration order. An empty map sends an empty body.
                        os.write(paramsString.substring(0, Math.max(0, paramsString.length() - 1)).getBytes());
                        os.flush();
                    }

                    // 获取响应码
                    final int code = conn.getResponseCode();
                    // Only exactly 200 counts as success; a 201 or 204, for example, goes to the
                    // error branch with that code.
                    if (code == HttpURLConnection.HTTP_OK) {
                        // 获取返回的数据
                        String json = readStream(conn.getInputStream());
                        // A failed read gives null, which reaches onError with code 0. With no
                        // callback the body is read but never parsed.
                        if (json == null) {
                            throw new IOException("读取数据失败");
                        }
                        if (callback != null) {
                            // 解析json
                            Object result = new JsonParser().parse(json, clazz);
                            // 回调onSuccess方法
                            mainHandler.post(new SuccessRunnable(callback, result));
                        }
                    } else {
                        // 获取失败时，回调onError方法
                        if (callback != null) {
                            // The status code is passed both as errorcode and inside the exception
                            // message, so a 404 gives "请求数据失败：404".
                            mainHandler.post(new ErrorRunnable(callback, code,
                                    new Exception("请求数据失败：" + code)));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // 获取失败时，回调onError方法
                    if (callback != null) {
                        // Code 0 marks failures with no HTTP status, such as connection errors,
                        // timeouts, a failed read or an exception from the parser.
                        mainHandler.post(new ErrorRunnable(callback, 0, e));
                    }
                } finally {
                    // Cleanup runs on every path; a failure closing the output stream is only
                    // logged and never reaches the callback.
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            Log.e("HttpHelper", "run: " + e.toString());
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 从输入流里读出数据返回
     *
     * @param is 输入流
     * @return 返回的数据（String类型）
     */
    public static String readStream(InputStream is) {
        // Copies the stream in 1024-byte chunks into memory until read returns -1, then decodes
        // all bytes at once.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            // new String(byte[]) decodes with the platform default charset, not any charset the
            // response declares.
            return new String(baos.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only when reading threw an IOException; the finally block has still closed the
        // stream.
        return null;
    }
}
