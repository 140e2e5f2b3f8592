/*
 * Keeps cookies in one in-memory list, adds the stored token as a header, and builds Retrofit
 * instances that parse JSON with Gson, return RxJava2 types and post callbacks to the main thread.
 * The cookie jar and the interceptor belong to the single static client, so every Retrofit built
 * here shares them. A new Retrofit is built on each getRetrofit call, so a changed base URL
 * applies from the next call on.
 */
package com.jalmeto.telconf.data.repository;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qunxun.baselib.utils.SPUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instances. All of them share one OkHttp client, so the cookies (the check
 * code is tied to the client by one) and the stored token go with every request.
 */
public class BaseRetrofit {

    /**
     * Process-wide store held only in memory, so its cookies are gone when the process ends; every
     * access locks on the list itself, because OkHttp may call the jar from several threads.
     */
    private static final List<Cookie> cookies = new ArrayList<>();

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .cookieJar(new CookieJar() {
                @Override
                public void saveFromResponse(HttpUrl url, List<Cookie> list) {
                    synchronized (cookies) {
                        for (Cookie cookie : list) {
                            Iterator<Cookie> it = cookies.iterator();
                            while (it.hasNext()) {
                                Cookie old = it.next();
                                // A new cookie replaces any stored one with the same name, domain
                                // and path, so repeated responses setting one cookie leave a
                                // single entry, the newest, and never a pile of duplicates.
                                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                                        && old.path().equals(cookie.path())) {
                                    it.remove();
                                }
                            }
                            cookies.add(cookie);
                        }
                    }
                }

                @Override
                public List<Cookie> loadForRequest(HttpUrl url) {
                    // The matches are copied out under the lock, so OkHttp can use the returned
                    // list after the lock is released.
                    List<Cookie> result = new ArrayList<>();
                    synchronized (cookies) {
                        for (Cookie cookie : cookies) {
                            // Expired cookies are skipped here but stay in the list; matches
                            // applies OkHttp's domain, path and secure checks against the request
                            // URL.
                            if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                                result.add(cookie);
                            }
                        }
                    }
                    return result;
                }
            })
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // The token is read on every request, so one saved after login applies to the
                    // next call without rebuilding the client; an empty token sends no header at
                    // all rather than a blank one.
                    String token = (String) SPUtil.get("token", "");
                    if (!TextUtils.isEmpty(token)) {
                        request = request.newBuilder().header("token", token).build();
                    }
                    return chain.proceed(request);
                }
            })
            .build();

    /**
     * Callbacks of enqueued calls run on the main thread, as Retrofit does on a device.
     */
    private static final Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            // Posting means the callback runs later on the main looper, never inline on the
            // calling thread.
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    /**
     * On the API base URL stored under env_file/base, read again at each call.
     */
    protected static Retrofit getRetrofit() {
        return getRetrofit((String) SPUtil.get("env_file", "base", ""));
    }

    /**
     * The base URL must parse as an HTTP URL and end in '/' if it has a path, or Retrofit.Builder
     * throws; this includes the empty string the no-arg overload gets when nothing is stored.
     */
    protected static Retrofit getRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(mainExecutor)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
