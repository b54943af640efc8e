/*
 * Declares a form-encoded POST to "updateCertification" that sends the fields certNo and userNo
 * and has Gson convert the reply into UserInfoDTO.
 */
package kr.norlarix.network;

import kr.garsato.UserInfoDTO;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RetrofitInterFace {

    @FormUrlEncoded
    @POST("updateCertification")
    Call<UserInfoDTO> updateCertification(@Field("certNo") int userCert, @Field("userNo") int userNo);


}
