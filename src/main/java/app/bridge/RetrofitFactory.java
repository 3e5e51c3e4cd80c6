/*
 * Starts a Retrofit builder preset with base URL and HTTP client, left unbuilt so further
 * factories can be added before building.
 */
package app.bridge;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitFactory {

    public static Retrofit.Builder createRetrofit(String url, OkHttpClient client) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(url);
        builder.client(client);
        return builder;
    }
}
