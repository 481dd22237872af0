/*
 * Builds the Retrofit client for the video-list server and declares its single endpoint: a GET of
 * videos for an integer category that returns the raw JSON object. Each getClient call makes a new
 * Retrofit instance whose callbacks are posted to the main looper.
 */
package com.dorlaza.iemotes.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.dorlaza.iemotes.R;
import com.dorlaza.iemotes.customads.MyApplication;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The FNITE video-list server, at the base URL of the string resource base_url.
 */
public class APIClient {

    public interface ApiInterface {
        /**
         * Answers {"data":[{"video_id","videoName","thumbUrl","videoUrl"}, ...]}.
         */
        @GET("videos")
        Call<JsonObject> getVideoList(@Query("category") int category);
    }

    /**
     * Reads base_url through MyApplication's instance, so the application must already exist when
     * this is first called.
     */
    public static Retrofit getClient() {
        Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(MyApplication.getInstance().getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                // Responses reach the callers on the main thread, where they touch views.
                .callbackExecutor(mainThread::post)
                .build();
    }
}
