/*
 * An OkHttp interceptor that serves listed URL paths from a file cache on disk, and passes all
 * other requests straight through. For a listed path it keeps one JSON file per path. If that file
 * is fresh and not empty, it builds a response from the file without touching the network.
 * Otherwise it calls the network, stores the body only when its JSON "code" field is 200, and
 * returns a rebuilt response.
 */
package com.example.jacky.http.interceptor;

import android.util.Log;

import com.example.jacky.base.JackBaseApplication;
import com.example.jacky.utils.picvisit.cache.key.CacheKeyBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

import org.json.JSONObject;

/**
 * postcache 缓存拦截
 */

public class PostCacheInterceptor implements Interceptor {

    /**
     * The entries are compared with the bare URL path, so they must not contain a host or a query
     * string.
     */
    private List<String> cacheRouters = new ArrayList<String>() {{
        add("/upgrade/appupdate");
        //添加需要缓存的url router，例如强升
    }};
    /**
     * 1000 * 60 * 30 = 1,800,000 ms; a file is fresh while its age is at or below this.
     */
    private static final long CACHE_TIME = 1000 * 60 * 30;    // 缓存时间(30分钟)

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().url().getPath();

        // Only the path takes part in the match, so requests that differ only in query or body
        // share one cache file.
        if (cacheRouters.contains(url)) {
            File cacheFile = createCacheFile(url);
            // 缓存未过期, 读取缓存
            long lastModified = cacheFile.lastModified();
            // On first use createCacheFile has just made an empty file, so its age is near zero
            // but its length is 0, and the network branch runs.
            long diffTimestamp = System.currentTimeMillis() - lastModified;

            Response re = null;
            // An expired file whose last network reply did not carry code 200 keeps its old
            // timestamp, so every later call goes to the network until a 200 reply rewrites it.
            if (diffTimestamp <= CACHE_TIME && cacheFile.length() != 0) {
                Log.e(">>>>>>inter缓存文件没过期", "re:" + re);
                re = getCache(request, cacheFile);
            } else {
                re = chain.proceed(request);
                // Asks the source to buffer the whole body before it is read as a string.
                re.body().source().request(Long.MAX_VALUE);
                // Reading the body consumes it, so reqAndCache returns a copy of the response that
                // carries a new body built from the saved string.
                re = reqAndCache(re, cacheFile);
                Log.e(">>>>>>inter缓存文件过期", "re:" + re);
            }
            return re;
        } else {
            return chain.proceed(request);
        }
    }

    /*
     *获取缓存数据
     */
    private Response getCache(Request originalRequest, File cacheFile) {
        // An empty string comes back when the read fails.
        String cache = readFile(cacheFile);
        // The status is always 200 and the type is always HTML, whatever the cached reply had.
        MediaType mediaType = MediaType.parse("text/html; charset=utf-8");
        return new Response.Builder()
                .body(ResponseBody.create(mediaType, cache.getBytes()))
                .request(originalRequest)
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .message("OK")
                .build();
    }

    /*
     *请求数据并保存缓存
     */
    private Response reqAndCache(Response data, File cacheFile) {
        String result = null;
        try {
            result = data.body().string();
            JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.optInt("code", 0);
            // Replies that do not parse as JSON, or that lack a code of 200, are returned but not
            // written to the cache.
            if (code == 200) {
                write(cacheFile, result);
                Log.e(">>>>>enter", "200");
            }
        } catch (Exception e) {
            Log.e(">>>>>enter", "req error");
            e.printStackTrace();
        }
        return data
                .newBuilder()
                .body(ResponseBody.create(data.body().contentType(), result))
                .build();
    }

    private File createCacheFile(String url) {
        // Each path maps to an MD5-named file in the "stockcode" cache subfolder.
        File file = new File(getDiskCacheDir("stockcode"), CacheKeyBuilder.md5(url) + ".json");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(">>>>>createCacheFile", "req error");
            }
        }
        return file;
    }

    /**
     * 获取缓存文件夹
     */
    private File getDiskCacheDir(String uniqueName) {
        // The app's external cache folder is used, falling back to internal storage when it is
        // unavailable.
        File cacheDir = JackBaseApplication.getInstance().getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = JackBaseApplication.getInstance().getCacheDir();
        }
        String cachePath = cacheDir.getPath();
        File file = new File(cachePath + File.separator + uniqueName);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Reads the whole file as UTF-8 and closes the source in every case.
     */
    public String readFile(File fileName) {
        BufferedSource source = null;
        String readPath = "";
        try {
            Source fileSource = Okio.source(fileName);
            source = Okio.buffer(fileSource);
            readPath = source.readUtf8();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(">>>>>readFile", "req error");
        } finally {
            if (source != null) {
                try {
                    source.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return readPath;
    }

    /**
     * Okio.sink opens the file for overwrite, so each write replaces the previous cached JSON.
     */
    private void write(File file, String string) {
        BufferedSink sink = null;
        try {
            Sink fileSink = Okio.sink(file);
            sink = Okio.buffer(fileSink);
            sink.writeUtf8(string);
            sink.flush();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(">>>>> write22", "req error");
        } finally {
            if (sink != null) {
                try {
                    sink.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(">>>>>write333", "req error");
                }
            }
        }
    }

}
