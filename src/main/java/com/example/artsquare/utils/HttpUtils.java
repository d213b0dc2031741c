package com.example.artsquare.utils;

import android.content.Context;
import android.net.Uri;

import com.example.artsquare.act.SendCourseActivity;
import com.example.artsquare.mvp.ApiClient;
import com.google.gson.Gson;
import com.qiniu.android.collect.Config;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.net.URI;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Uploads to Qiniu storage, Uri to file path, and the addresses and JSON bodies of the direct
 * OkHttp requests. Every address comes from the server setting (ApiClient.serverUrl()); the Qiniu
 * upload host is that server's host and port, over plain http.
 */
public class HttpUtils {
    /** Where the server serves uploaded files; a stored relative file path is appended to it. */
    public static final String YLURL = origin() + "/files/";

    public static class URL {
        public static final String SAVE_GOOD = ApiClient.serverUrl() + "api/goods/sale/save";
        public static final String GOODSDETAIL = ApiClient.serverUrl() + "api/goods/sale/detail";
        public static final String GET_TYPE = ApiClient.serverUrl() + "api/category/list";
        public static final String INFO_GET_ONE_GOOD = ApiClient.serverUrl() + "api/goods/sale/detail";
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static UploadManager uploadManager;
    private static String uploadHost;

    static {
        // No upload statistics are recorded or sent to Qiniu's log server.
        Config.isRecord = false;
        Config.isUpload = false;
    }

    /** The bean as a JSON request body for url. */
    public static RequestBody jsonBody(Object bean, String url) {
        return RequestBody.create(JSON, new Gson().toJson(bean));
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return new SendCourseActivity().getPathFromUri(context, uri);
    }

    /**
     * Form-uploads the file at filePath with the upload token. The key is new for each upload and
     * keeps the file's extension, so the public URL domain + "/" + key ends like the file.
     */
    public static void upPicToQiNiu(String filePath, String token, String domain, final QiNiuCallBack callBack) {
        String key = UUID.randomUUID().toString().replace("-", "") + extension(filePath);
        uploadManager().put(filePath, key, token, (k, info, response) -> {
            if (info.isOK()) {
                String storedKey = response != null ? response.optString("key", k) : k;
                callBack.upPicToQiNiuSuccess(domain + "/" + storedKey, storedKey);
            } else {
                callBack.fail(info.error != null ? info.error : "" + info.statusCode);
            }
        }, null);
    }

    private static synchronized UploadManager uploadManager() {
        URI server = URI.create(ApiClient.serverUrl());
        String host = server.getHost() + (server.getPort() == -1 ? "" : ":" + server.getPort());
        if (uploadManager == null || !host.equals(uploadHost)) {
            // The SDK's zone query goes to the same server instead of Qiniu's.
            Config.preQueryHost = host;
            // Every file goes as one form upload, whatever its size.
            Configuration config = new Configuration.Builder()
                    .zone(new FixedZone(new String[]{host}))
                    .useHttps(false)
                    .putThreshhold(Integer.MAX_VALUE)
                    .build();
            uploadManager = new UploadManager(config);
            uploadHost = host;
        }
        return uploadManager;
    }

    private static String origin() {
        URI server = URI.create(ApiClient.serverUrl());
        return server.getScheme() + "://" + server.getRawAuthority();
    }

    private static String extension(String path) {
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf('/') ? path.substring(dot) : "";
    }
}
