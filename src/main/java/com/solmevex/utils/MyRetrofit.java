package com.solmevex.utils;

import android.os.Handler;
import android.os.Looper;

import com.solmevex.ClassGlobal;
import com.solmevex.model.BaseRetroResponse;
import com.solmevex.model.OutletDetails;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class MyRetrofit {

    public interface RetrofitAPI {
        @FormUrlEncoded
        @POST("getNearByOutlets")
        Call<BaseRetroResponse<List<OutletDetails>>> getNearByOutlets(@FieldMap HashMap<String, String> params);
    }

    // Built on each call, so a changed ClassGlobal.Base_Url takes effect.
    public static RetrofitAPI getRetrofitAPI() {
        return new Retrofit.Builder()
                .baseUrl(ClassGlobal.Base_Url)
                .addConverterFactory(GsonConverterFactory.create())
                // Replies are handled on the main thread, where the screens touch their views.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(RetrofitAPI.class);
    }
}
