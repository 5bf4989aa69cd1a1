package module.home.utils_tszj.http;

import android.content.Context;

import com.sysadex.aiyinsimeng.R;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The client of the live-room server (RetrofitApi): its own base URL (the live_service_url
 * setting), JSON bodies and replies through Gson, and no X-ECAPI headers (SecurityInterceptor
 * would rewrite the JSON body as a form).
 */
public class TUtils {

    private static Retrofit sRetrofit;
    private static RetrofitApi sApi;

    /**
     * Builds the client; ElephantApp calls it once at start.
     */
    public static void init(Context context) {
        OkHttpClient client = new OkHttpClient.Builder().build();
        sRetrofit = new Retrofit.Builder()
                .baseUrl(context.getApplicationContext().getString(R.string.live_service_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build();
        sApi = sRetrofit.create(RetrofitApi.class);
    }

    /**
     * The live-room server's calls; null before init.
     */
    public static RetrofitApi getApi() {
        return sApi;
    }
}
