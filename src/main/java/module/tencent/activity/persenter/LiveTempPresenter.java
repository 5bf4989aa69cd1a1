package module.tencent.activity.persenter;

import module.home.utils_tszj.http.TUtils;
import module.home.utils_tszj.http.response.BaseResponse;
import module.tencent.activity.view.LivewTempView;
import module.tencent.protocol.heartbeat.TencentHeartbeatRequest;
import module.tencent.protocol.intoRoom.TencentIntoRoomRequest;
import module.tencent.protocol.memberList.TencentMemberListRequest;
import module.tencent.protocol.memberList.TencentMemberListResponse;

import network.retrofit.CoreUtil;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * The live room screen's calls to the live-room server (RetrofitApi through TUtils): the entry and
 * exit report, the heartbeat and the member list. Replies arrive on the main thread; a reply with
 * error_code 0 is handed to the view.
 */
public class LiveTempPresenter implements LiveTempContract.Presenter {

    /** TencentIntoRoomRequest.operate of an entry. */
    private static final int ENTER = 0;

    private LivewTempView mView;
    /** Heartbeat and member list calls in flight, dropped by unsubscribe. */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public LiveTempPresenter(LivewTempView view) {
        mView = view;
        mView.setPresenter(this);
    }

    /**
     * The view's heartbeat() follows a heartbeat the server took.
     */
    @Override
    public void heartbeat(TencentHeartbeatRequest param) {
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                mSubscriptions.remove(this);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mSubscriptions.remove(this);
            }

            @Override
            public void onNext(BaseResponse response) {
                if (mView != null && response != null && response.error_code == 0) {
                    mView.heartbeat();
                }
            }
        };
        mSubscriptions.add(subscriber);
        CoreUtil.subscribe(TUtils.getApi().heartbeat(param), subscriber);
    }

    /**
     * Reports entering (operate 0) or leaving (operate 1) the room. Not dropped by unsubscribe,
     * so the exit report sent while the screen closes still goes out. The server takes an entry as
     * the member's first beat, so the view's heartbeat() (the member list) follows a taken entry.
     */
    @Override
    public void intoRoom(final TencentIntoRoomRequest param) {
        Subscriber<BaseResponse> subscriber = new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(BaseResponse response) {
                if (mView != null && response != null && response.error_code == 0 && param.operate == ENTER) {
                    mView.heartbeat();
                }
            }
        };
        CoreUtil.subscribe(TUtils.getApi().intoRoom(param), subscriber);
    }

    /**
     * The view's memberList gets the page of members and the room's total.
     */
    @Override
    public void memberList(TencentMemberListRequest param) {
        Subscriber<TencentMemberListResponse> subscriber = new Subscriber<TencentMemberListResponse>() {
            @Override
            public void onCompleted() {
                mSubscriptions.remove(this);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mSubscriptions.remove(this);
            }

            @Override
            public void onNext(TencentMemberListResponse response) {
                if (mView != null && response != null && response.error_code == 0 && response.data != null) {
                    mView.memberList(response.data);
                }
            }
        };
        mSubscriptions.add(subscriber);
        CoreUtil.subscribe(TUtils.getApi().memberList(param), subscriber);
    }

    @Override
    public void unsubscribe() {
        mView = null;
        mSubscriptions.clear();
    }
}
