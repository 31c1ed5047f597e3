/*
 * Adapts Retrofit's Callback to three hooks, so a subclass handles success, failure and cleanup in
 * one place.
 */
package cordova.plugin.bakaan.tmsfmap.nets;

import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 请求回调: 成功 onSuccess, HTTP 错误或请求失败 onReqFailure, 之后都会 onFinish.
 */
public abstract class MyBaseResponseCallBack<T> implements Callback<T> {
    protected Context context;

    public MyBaseResponseCallBack(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            // On a successful response with no content, body() can be null, so onSuccess must
            // accept a null value.
            onSuccess(response.body(), response.message());
        } else {
            // A non-2xx response passes its HTTP code as text, e.g. "404". A transport failure
            // passes "-1", so handlers can tell the two cases apart.
            onReqFailure(String.valueOf(response.code()), response.message());
        }
        onFinish();
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onReqFailure("-1", t.getMessage());
        onFinish();
    }

    protected abstract void onSuccess(T t, String message);

    protected abstract void onReqFailure(String errorCode, String errorMsg);

    protected abstract void onFinish();
}
