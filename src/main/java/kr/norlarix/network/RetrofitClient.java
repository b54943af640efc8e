/*
 * Builds a fresh Retrofit instance on Application.getServerAddress() with Gson conversion and
 * exposes the resulting RetrofitInterFace. Every DefaultApi constructor without an injected
 * interface creates its own RetrofitClient.
 */
package kr.norlarix.network;

import kr.norlarix.Application;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private RetrofitClient retrofitClient;

    private RetrofitInterFace retrofitInterFace;

    public RetrofitClient(){
        // The server address is read once here, so later address changes reach only clients built
        // afterwards.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Application.getServerAddress())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        retrofitInterFace = retrofit.create(RetrofitInterFace.class);
    }

    // retrofitClient is never assigned, so this returns a new client each time
    public synchronized RetrofitClient getInstance(){
        if(retrofitClient == null){
            return new RetrofitClient();
        }

        return retrofitClient;
    }

    public RetrofitInterFace getRetrofitInterFace(){
        return retrofitInterFace;
    }
}
