/*
 * Builds one Retrofit translation service when the class loads and hands it out through
 * getInstance and getApiService. The base URL is the Google endpoint unless the norlarix.server
 * system property is set, in which case that host plus /language/translate/ is used.
 */
package kr.norlarix.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GoogleTranslateClient {
    public static GoogleTranslateClient retrofitClient = new GoogleTranslateClient();
    private static final String URL = "https://translation.googleapis.com/language/translate/";
    private Retrofit retrofit;
    public  GoogleTranslateAPI googleTranslateAPI;

    private GoogleTranslateClient() {
        retrofit = new Retrofit.Builder()
                .baseUrl( System.getProperty("norlarix.server") == null ? URL : System.getProperty("norlarix.server") + "/language/translate/" )
                .addConverterFactory( GsonConverterFactory.create() )
                .build();

        googleTranslateAPI = retrofit.create( GoogleTranslateAPI.class );
    }

    public static GoogleTranslateClient getInstance(  ) {
        return retrofitClient;
    }

    public GoogleTranslateAPI getApiService(  ) {
        return googleTranslateAPI;
    }
}
