/*
 * Declares the multipart endpoint for editing a user's profile fields together with an image. The
 * values are passed as method arguments, so there is no request holder, and only a response holder
 * is kept.
 */
package brarilia.protocol_tszj;

import foundation.network.wrapper.HttpApi;

import okhttp3.MultipartBody;

import org.json.JSONObject;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

//修改用户个人数据
public class UserHomePageChangeDataApi extends HttpApi {

    public static String apiURI = "sj/tszj.edit.my.data";

    public UserHomePageChangeDataResponse response = new UserHomePageChangeDataResponse();

    public interface UserHomePageChangeDataService {
        @Multipart
        @POST("sj/tszj.edit.my.data")
        Observable<JSONObject> getUserHomePageChangeData(@Part("userName") String userName,
                                                         @Part("idiograph") String idiograph,
                                                         @Part("baby_age") String babyAge,
                                                         @Part("city") String city,
                                                         @Part("birthday") String birthday,
                                                         @Part("sex") int sex,
                                                         @Part MultipartBody.Part imgPart);

        /**
         * Same call without the sex part, so the server receives no sex field in this case.
         * Callers choose this overload when sex is not being changed.
         */
        @Multipart
        @POST("sj/tszj.edit.my.data")
        Observable<JSONObject> getUserHomePageChangeData(@Part("userName") String userName,
                                                         @Part("idiograph") String idiograph,
                                                         @Part("baby_age") String babyAge,
                                                         @Part("city") String city,
                                                         @Part("birthday") String birthday,
                                                         @Part MultipartBody.Part imgPart);
    }
}
