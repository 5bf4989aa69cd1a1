/*
 * Declares the Retrofit service for the live-room and account calls: each method POSTs its request
 * object as the body and returns an RxJava Observable of the decoded response. The query string
 * picks the service (svc) and command (cmd) relative to the base URL the Retrofit instance is
 * built with.
 */
package module.home.utils_tszj.http;

import module.home.utils_tszj.http.response.BaseResponse;
import module.tencent.protocol.heartbeat.TencentHeartbeatRequest;
import module.tencent.protocol.intoRoom.TencentIntoRoomRequest;
import module.tencent.protocol.memberList.TencentMemberListRequest;
import module.tencent.protocol.memberList.TencentMemberListResponse;
import module.tencent.protocol.regist.TencentRegistRequest;
import module.tencent.protocol.roomList.TencentRoomListRequest;
import module.tencent.protocol.roomList.TencentRoomListResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface RetrofitApi {
    @POST("?svc=live&cmd=roomlist")
    public Observable<TencentRoomListResponse> list(@Body TencentRoomListRequest request);

    @POST("?svc=live&cmd=roomidlist")
    public Observable<TencentMemberListResponse> memberList(@Body TencentMemberListRequest request);

    /**
     * These three calls all decode into BaseResponse rather than a command-specific type.
     */
    @POST("?svc=live&cmd=reportmemid")
    public Observable<BaseResponse> intoRoom(@Body TencentIntoRoomRequest request);

    @POST("?svc=live&cmd=heartbeat")
    public Observable<BaseResponse> heartbeat(@Body TencentHeartbeatRequest request);

    @POST("?svc=account&cmd=regist")
    public Observable<BaseResponse> regist(@Body TencentRegistRequest request);
}
