/*
 * Runs one billing HTTP call off the main thread and reports the outcome on the main thread.
 * execute starts a new thread for each call. request builds the URL from getBaseUrl, getRequestUrl
 * and the non-null parameters, sends it with getMethod and parses the XML body. Its return value,
 * or any Exception it throws, is posted to the main looper, where exactly one of onSuccess or
 * onFailure runs.
 */
package cn.telvebex.gamebilling.request;

import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import cn.telvebex.sdk.schema.ServiceException;
import cn.telvebex.sdk.xml.XmlResourceParser;

/**
 * 计费请求：在后台线程发送，把XML应答解析为实体，在主线程回调 onSuccess 或 onFailure
 */
public abstract class BaseRequest {

    private final RequestParams params;

    public BaseRequest() {
        this(new RequestParams());
    }

    public BaseRequest(RequestParams params) {
        this.params = params;
    }

    public abstract String getRequestUrl();

    // 默认为空，请求地址即 getRequestUrl
    public String getBaseUrl() {
        return "";
    }

    public abstract String getMethod();

    public abstract void onSuccess(Object t);

    public abstract void onFailure(String errorMessage);

    public void execute() {
        new Thread(new Runnable() {
            public void run() {
                Object result;
                try {
                    result = request();
                } catch (Exception e) {
                    // Carrying the exception as the result lets a single posted Runnable choose
                    // the callback.
                    result = e;
                }
                final Object answer = result;
                // Posting to the main looper puts both callbacks on the UI thread; BuyInfoTest
                // checks this with its "main: " prefix.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (answer instanceof Exception) {
                            onFailure(((Exception) answer).getMessage());
                        } else {
                            onSuccess(answer);
                        }
                    }
                });
            }
        }).start();
    }

    private Object request() throws Exception {
        StringBuilder url = new StringBuilder(getBaseUrl()).append(getRequestUrl());
        // A URL that already has a query gets its parameters after &, e.g. /verify?x=1 becomes
        // /verify?x=1&Pi=p1.
        char separator = url.indexOf("?") < 0 ? '?' : '&';
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Null values are skipped, and the separator only turns to & after one pair has been
            // written.
            if (param.getValue() != null) {
                url.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                separator = '&';
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        try {
            connection.setRequestMethod(getMethod());
            int status = connection.getResponseCode();
            // Status 400 and above fails with the status line, e.g. HTTP 404 Not Found.
            if (status >= HttpURLConnection.HTTP_BAD_REQUEST) {
                throw new Exception("HTTP " + status + " " + connection.getResponseMessage());
            }
            InputStream in = connection.getInputStream();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            Object answer = new XmlResourceParser(parser).parseTopLevel();
            // An <exception> answer parses to a ServiceException and becomes a failure that
            // carries its message.
            if (answer instanceof ServiceException) {
                throw new Exception(((ServiceException) answer).getMessage());
            }
            return answer;
        } finally {
            connection.disconnect();
        }
    }
}
