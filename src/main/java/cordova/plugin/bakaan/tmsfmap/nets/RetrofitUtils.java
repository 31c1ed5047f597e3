/*
 * Builds Retrofit service proxies that share one OkHttp client with a logging interceptor, parse
 * JSON with fastjson and deliver callbacks on the main thread.
 */
package cordova.plugin.bakaan.tmsfmap.nets;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import cordova.plugin.bakaan.tmsfmap.MyConfig;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;

/**
 * Retrofit 工具: 接口基于 MyConfig.baseUrl, fastjson 解析, 回调都在主线程.
 */
public class RetrofitUtils {
    private static final String TAG = "RetrofitUtils";
    /*所有接口共用一个 OkHttpClient*/
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                Request request = chain.request();
                Response response = chain.proceed(request);
                if (MyConfig.isLog) {
                    // peekBody copies up to 4096 bytes without consuming the stream, so the caller
                    // still reads the full body. Longer bodies appear cut short only in the log.
                    Log.d(TAG, request.method() + " " + request.url() + " " + response.code() + " " + response.peekBody(4096).string());
                }
                return response;
            })
            .build();

    public static <T> T createApi(Class<T> clazz) {
        // Each call builds a new Retrofit and reads MyConfig.baseUrl at that moment, so a changed
        // base URL affects only proxies created afterwards. The executor posts every callback
        // through a main-looper Handler, so callback code may touch views.
        return new Retrofit.Builder()
                .baseUrl(MyConfig.baseUrl)
                .client(client)
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build()
                .create(clazz);
    }
}
