/*
 * Declares the translation GET "v2" call with key, source, target and text query parameters,
 * relative to GoogleTranslateClient's base URL, returning the raw body.
 */
package kr.norlarix.network;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GoogleTranslateAPI {
    @GET("v2")
    Call<ResponseBody> translate(@Query("key") String key, @Query("source") String source, @Query("target") String target, @Query("q") String q);
}
