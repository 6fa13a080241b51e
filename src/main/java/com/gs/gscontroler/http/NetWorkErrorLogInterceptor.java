/*
 * Network interceptor that appends a line to networkErrorLog.txt when a response is non-2xx, or is
 * 2xx JSON whose body reports failure, and always returns the response unchanged. The body is
 * buffered and read from a copy, so later readers still see all of it, and the file write is
 * queued on a background executor so the request thread does not wait for disk.
 */
package com.gs.gscontroler.http;

import com.gs.gscontroler.base.CatalogPath;
import com.gs.gscontroler.bean.CommonResponseBean;
import com.gs.gscontroler.util.DateUtil;
import com.gs.gscontroler.util.GsonUtlis;
import com.veldenia.commonutillib.http.RetrofitException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.androidannotations.api.BackgroundExecutor;

public class NetWorkErrorLogInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // isSuccessful means a 2xx status; other codes are logged with the status message only,
        // without reading the body.
        if (response.isSuccessful()) {
            ResponseBody body = response.body();
            BufferedSource source = body.source();
            // Pulls the whole body into the source's buffer so it can be inspected without
            // consuming it.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            // Reading from a clone leaves the original buffer full for the converter downstream;
            // the text is decoded with the platform default charset.
            String errorBodyJson = buffer.clone().readString(Charset.defaultCharset());
            // Both checks must hold: the Content-Type is JSON and the body carries a successed
            // flag that is not true.
            if (isJsonBody(response) && !isSuccessResponse(errorBodyJson)) {
                saveErrorMsgToDisk(DateUtil.currentStringTime() + "\r\n---> code = " + response.code() + ", url:" + response.request().url() + ", errorBodyJson:\r\n" + errorBodyJson + ". <--- END\r\n\r\n");
            }
        } else {
            saveErrorMsgToDisk(DateUtil.currentStringTime() + "\r\n---> code = " + response.code() + ", url:" + response.request().url() + ", errorMsg:" + response.message() + ". <--- END\r\n\r\n");
        }
        return response;
    }

    private void saveErrorMsgToDisk(final String errorMsg) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Opened in append mode, so entries accumulate across calls; any failure is
                    // printed and the entry is dropped.
                    FileOutputStream fos = new FileOutputStream(new File(CatalogPath.ROOTPATH, "networkErrorLog.txt"), true);
                    fos.write(errorMsg.getBytes());
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns false only when the body contains ",\"successed\":true}" or ",\"successed\":false}",
     * parses as CommonResponseBean, and that bean reports not successed; a body that lacks the
     * marker or fails to parse counts as success and is not logged.
     */
    private boolean isSuccessResponse(String bodyJson) {
        if (bodyJson.contains(",\"successed\":true}")
                || bodyJson.contains(",\"successed\":false}")) {
            CommonResponseBean baseResult = null;
            try {
                baseResult = GsonUtlis.GSON.fromJson(bodyJson, CommonResponseBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (baseResult == null) {
                return true;
            }
            return baseResult.isSuccessed();
        }
        return true;
    }

    private void checkResponse(String bodyJson) {
        CommonResponseBean baseResult = null;
        try {
            baseResult = GsonUtlis.GSON.fromJson(bodyJson, CommonResponseBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (baseResult == null) {
            return;
        }
        if (!baseResult.isSuccessed()) {
            throw RetrofitException.responseNotSuccessError(baseResult.getMsg());
        }
    }

    public static boolean isJsonBody(Response response) {
        // Requires an exact case-insensitive match, so "application/json; charset=utf-8" is not
        // treated as JSON and such bodies are never checked.
        String contentType = response.header("Content-Type");
        return contentType != null && contentType.equalsIgnoreCase("application/json");
    }

    public static boolean bodyEncoded(Headers headers) {
        // True for any Content-Encoding other than identity, such as gzip; false when the header
        // is absent.
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }
}
