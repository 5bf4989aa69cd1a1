package module.tencent.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sysadex.aiyinsimeng.R;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVLiveRoomOption;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.List;

import module.home.adapter_tszj.common.CommonAdapter;
import module.home.adapter_tszj.common.CommonViewHolder;
import module.home.utils_tszj.http.TUtils;
import module.tencent.activity.persenter.LiveTempPresenter;
import module.tencent.activity.view.LivewTempView;
import module.tencent.dialog.TencentGiftListDialog;
import module.tencent.helper.LoginHelper;
import module.tencent.model.CurLiveInfo;
import module.tencent.model.MySelfInfo;
import module.tencent.protocol.gift.TENCENT_LIST;
import module.tencent.protocol.gift.TencentActivityApi;
import module.tencent.protocol.gift.TencentActivityModel;
import module.tencent.protocol.gift.TencentGiftApi;
import module.tencent.protocol.gift.TencentGiftModel;
import module.tencent.protocol.gift.buy.TencentBuyGiftApi;
import module.tencent.protocol.gift.buy.TencentBuyGiftModel;
import module.tencent.protocol.heartbeat.TencentHeartbeatRequest;
import module.tencent.protocol.intoRoom.TencentIntoRoomRequest;
import module.tencent.protocol.memberList.TencentMemberListRequest;
import module.tencent.protocol.memberList.TencentMemberListResponse;
import module.tencent.protocol.praise.TencentPraiseApi;
import module.tencent.protocol.praise.TencentPraiseModel;
import module.tencent.protocol.roomList.ROOM_LIST;
import module.tencent.protocol.roomList.TencentRoomListRequest;
import module.tencent.protocol.roomList.TencentRoomListResponse;
import module.tencent.protocol.task.TASK;
import module.tencent.protocol.task.TencentTaskApi;
import module.tencent.protocol.task.TencentTaskModel;
import module.tencent.view.LoginView;

import network.retrofit.CoreUtil;

import rx.Subscriber;

import brarilia.SESSION;
import brarilia.protocol_tszj.MainSubManageApi;
import brarilia.protocol_tszj.MainSubManageModel;

import uikit.component.BaseActivity;
import uikit.component.ToastUtil;

/**
 * The live room of CurLiveInfo (filled before this screen opens), watched as a member of the
 * audience. The video is the live SDK's and is not shown here; the screen shows the host, the live
 * state, the members online, the likes, the room's tasks and the latest event of the room.
 * <p>
 * Entering: the live-SDK login (LoginHelper with MySelfInfo's identifier and user sig, when the SDK
 * has nobody logged in), then joining the SDK room; once joined the entry is reported to the
 * live-room server (reportmemid), the member list is fetched (roomidlist) once the entry is taken,
 * and a heartbeat goes every HEARTBEAT_INTERVAL ms, each followed by a fresh member list. Leaving
 * reports the exit and quits the SDK room.
 * <p>
 * In the room: praise (zb.live.praise), gifts (zb.gift.list) and activities (zb.activity.list)
 * picked in TencentGiftListDialog and paid with coins (zb.buy.goods), the tasks (zb.task.list) and
 * subscribing to the room (zb.subscription.manage).
 */
public class LiveTempActivity extends BaseActivity implements LivewTempView, LoginView, HttpApiResponse, View.OnClickListener {

    /** Milliseconds between two heartbeats. */
    public static final int HEARTBEAT_INTERVAL = 10 * 1000;
    /** TencentIntoRoomRequest.operate: entering and leaving the room. */
    public static final int OPERATE_ENTER = 0;
    public static final int OPERATE_EXIT = 1;
    /** Members asked for in one member list call. */
    private static final int MEMBER_PAGE_SIZE = 20;
    /** Gifts (or activities) asked for at once, and shown on one page of the dialog. */
    private static final int GOODS_LIST_SIZE = 100;
    private static final int GOODS_PER_PAGE = 8;
    /** Tasks asked for at once. */
    private static final int TASK_LIST_SIZE = 20;
    /** TencentRoomListRequest.type of the rooms user_id subscribes to, and its page size. */
    public static final int ROOM_LIST_SUBSCRIBED = 1;
    private static final int ROOM_LIST_PAGE_SIZE = 20;
    /** MainSubManageRequest.is_subscribe / MainSubManageRepsonse.result. */
    private static final int SUBSCRIBE = 1;
    private static final int UNSUBSCRIBE = 0;

    private LiveTempPresenter mPresenter;
    private final Handler mHandler = new Handler();

    private ImageView mBack;
    private SimpleDraweeView mHostAvatar;
    private TextView mHostName;
    private TextView mMemberCount;
    private TextView mLiveState;
    private TextView mNotice;
    private TextView mPraiseCount;
    private TextView mPraise;
    private TextView mGift;
    private TextView mActivity;
    private TextView mSubscribe;
    private ListView mTaskList;
    private View mNoTask;

    private TencentPraiseModel mPraiseModel;
    private TencentGiftModel mGiftModel;
    private TencentActivityModel mActivityModel;
    private TencentBuyGiftModel mBuyGiftModel;
    private TencentTaskModel mTaskModel;
    private MainSubManageModel mSubManageModel;

    private final ArrayList<TASK> mTasks = new ArrayList<>();
    private CommonAdapter<TASK> mTaskAdapter;

    private int mRoomNum;
    private int mAdmires;
    /** True once the SDK room is joined (and the entry reported). */
    private boolean mJoined;
    /** Null while unknown. */
    private Boolean mSubscribed;
    /** The call looking for this room among the subscribed ones. */
    private Subscriber<TencentRoomListResponse> mRoomListSubscriber;
    /** Name of the gift (or activity) being bought, for the room's event line. */
    private String mBuyingName;

    private final Runnable mHeartbeatTask = new Runnable() {
        @Override
        public void run() {
            TencentHeartbeatRequest request = new TencentHeartbeatRequest();
            request.token = MySelfInfo.getInstance().getToken();
            request.room_num = mRoomNum;
            request.role = MySelfInfo.getInstance().getIdStatus();
            mPresenter.heartbeat(request);
            mHandler.postDelayed(this, HEARTBEAT_INTERVAL);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_temp);
        mRoomNum = CurLiveInfo.getRoomNum();
        mAdmires = CurLiveInfo.getAdmires();
        initView();

        new LiveTempPresenter(this);
        mPraiseModel = new TencentPraiseModel(this);
        mGiftModel = new TencentGiftModel(this);
        mActivityModel = new TencentActivityModel(this);
        mBuyGiftModel = new TencentBuyGiftModel(this);
        mTaskModel = new TencentTaskModel(this);
        mSubManageModel = new MainSubManageModel(this);

        enterRoom();
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.live_back);
        mHostAvatar = (SimpleDraweeView) findViewById(R.id.live_host_avatar);
        mHostName = (TextView) findViewById(R.id.live_host_name);
        TextView roomNum = (TextView) findViewById(R.id.live_room_num);
        mMemberCount = (TextView) findViewById(R.id.live_member_count);
        mLiveState = (TextView) findViewById(R.id.live_state);
        mNotice = (TextView) findViewById(R.id.live_notice);
        mPraiseCount = (TextView) findViewById(R.id.live_praise_count);
        mPraise = (TextView) findViewById(R.id.live_praise);
        mGift = (TextView) findViewById(R.id.live_gift);
        mActivity = (TextView) findViewById(R.id.live_activity);
        mSubscribe = (TextView) findViewById(R.id.live_subscribe);
        mTaskList = (ListView) findViewById(R.id.live_task_list);
        mNoTask = findViewById(R.id.live_no_task);

        mHostName.setText(CurLiveInfo.getHostName());
        roomNum.setText(getString(R.string.live_room_num, mRoomNum));
        if (!TextUtils.isEmpty(CurLiveInfo.getHostAvator())) {
            mHostAvatar.setImageURI(Uri.parse(CurLiveInfo.getHostAvator()));
        }
        mLiveState.setText(liveStateText(CurLiveInfo.getStatus()));
        mMemberCount.setText(getString(R.string.live_member_count, 0));
        mPraiseCount.setText(String.valueOf(mAdmires));
        mSubscribe.setVisibility(View.GONE);

        mTaskAdapter = new CommonAdapter<TASK>(this, mTasks, R.layout.item_live_task) {
            @Override
            public void convert(CommonViewHolder helper, TASK item, int position) {
                helper.setText(R.id.task_name, item.task_name);
                helper.setText(R.id.task_time, item.task_time);
                helper.setText(R.id.task_patron, getString(R.string.live_task_patron, item.task_patron));
                helper.setText(R.id.task_state, item.task_state);
                helper.setText(R.id.task_info, item.task_info);
            }
        };
        mTaskList.setAdapter(mTaskAdapter);

        mBack.setOnClickListener(this);
        mPraise.setOnClickListener(this);
        mGift.setOnClickListener(this);
        mActivity.setOnClickListener(this);
        mSubscribe.setOnClickListener(this);
    }

    /**
     * The words for a room state (ROOM_INFO.live_state).
     */
    private String liveStateText(int status) {
        switch (status) {
            case 1:
                return getString(R.string.live_state_living);
            case 2:
                return getString(R.string.live_state_interrupted);
            case 4:
                return getString(R.string.live_state_finished);
            default:
                return getString(R.string.live_state_waiting);
        }
    }

    // ------------------------------------------------------------------ entering and leaving

    private void enterRoom() {
        // After a restart the holder is empty until the sign-in's cache is read back.
        if (MySelfInfo.getInstance().getId() == null) {
            MySelfInfo.getInstance().readFromCache(this);
        }
        if (ILiveLoginManager.getInstance().getMyUserId() == null) {
            new LoginHelper(this, this).iLiveLogin(MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getUserSig());
        } else {
            joinRoom();
        }
    }

    @Override
    public void loginSucc() {
        joinRoom();
    }

    @Override
    public void loginFail(String module, int errCode, String errMsg) {
        ToastUtil.toastShow(this, R.string.live_login_fail);
        finish();
    }

    private void joinRoom() {
        ILVLiveManager.getInstance().joinRoom(mRoomNum, new ILVLiveRoomOption(CurLiveInfo.getHostID()), new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                onJoined();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastShow(LiveTempActivity.this, R.string.live_join_fail);
                finish();
            }
        });
    }

    private void onJoined() {
        if (isFinishing()) {
            return;
        }
        mJoined = true;
        // The member list follows the entry report (the presenter hands it to heartbeat()).
        mPresenter.intoRoom(intoRoomRequest(OPERATE_ENTER));
        mHandler.postDelayed(mHeartbeatTask, HEARTBEAT_INTERVAL);
        refreshText(getString(R.string.live_event_enter), MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getNickName());
        mTaskModel.taskList(this, mRoomNum, SESSION.getInstance().getToken(), 1, TASK_LIST_SIZE);
        loadSubscribeState(0);
    }

    private TencentIntoRoomRequest intoRoomRequest(int operate) {
        TencentIntoRoomRequest request = new TencentIntoRoomRequest();
        request.token = MySelfInfo.getInstance().getToken();
        request.room_num = mRoomNum;
        request.role = MySelfInfo.getInstance().getIdStatus();
        request.operate = operate;
        return request;
    }

    private TencentMemberListRequest memberListRequest() {
        TencentMemberListRequest request = new TencentMemberListRequest();
        request.token = MySelfInfo.getInstance().getToken();
        request.room_num = mRoomNum;
        request.index = 0;
        request.size = MEMBER_PAGE_SIZE;
        return request;
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mHeartbeatTask);
        if (mRoomListSubscriber != null) {
            mRoomListSubscriber.unsubscribe();
        }
        if (mJoined) {
            mJoined = false;
            mPresenter.intoRoom(intoRoomRequest(OPERATE_EXIT));
            ILVLiveManager.getInstance().quitRoom(new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                }
            });
        }
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
        super.onDestroy();
    }

    // ------------------------------------------------------------------ LivewTempView

    @Override
    public void setPresenter(LiveTempPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * The latest event of the room: who (nickname, else the identifier fromName) did what (type).
     */
    @Override
    public void refreshText(String type, String fromName, String nickname) {
        String who = TextUtils.isEmpty(nickname) ? fromName : nickname;
        mNotice.setText((who == null ? "" : who) + " " + type);
    }

    @Override
    public void memberList(TencentMemberListResponse.DataBean data) {
        mMemberCount.setText(getString(R.string.live_member_count, data.total));
    }

    /**
     * After each heartbeat the members online are fetched again.
     */
    @Override
    public void heartbeat() {
        mPresenter.memberList(memberListRequest());
    }

    // ------------------------------------------------------------------ the room's actions

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_back:
                finish();
                break;
            case R.id.live_praise:
                mPraiseModel.praise(this, mRoomNum);
                break;
            case R.id.live_gift:
                mGiftModel.list(this, mRoomNum, 0, 1, GOODS_LIST_SIZE, CurLiveInfo.getType());
                break;
            case R.id.live_activity:
                mActivityModel.list(this, mRoomNum, 0, 1, GOODS_LIST_SIZE, CurLiveInfo.getType());
                break;
            case R.id.live_subscribe:
                if (mSubscribed != null) {
                    mSubManageModel.subscription(this, mRoomNum, mSubscribed ? UNSUBSCRIBE : SUBSCRIBE, SESSION.getInstance().getToken());
                }
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == TencentPraiseApi.class) {
            mAdmires++;
            CurLiveInfo.setAdmires(mAdmires);
            mPraiseCount.setText(String.valueOf(mAdmires));
            refreshText(getString(R.string.live_event_praise), MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getNickName());
        } else if (api.getClass() == TencentGiftApi.class) {
            showGoodsDialog(((TencentGiftApi) api).response.list, getString(R.string.live_send_gift));
        } else if (api.getClass() == TencentActivityApi.class) {
            showGoodsDialog(((TencentActivityApi) api).response.list, getString(R.string.live_join_activity));
        } else if (api.getClass() == TencentBuyGiftApi.class) {
            ToastUtil.toastShow(this, R.string.live_buy_success);
            refreshText(getString(R.string.live_event_gift, mBuyingName), MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getNickName());
        } else if (api.getClass() == TencentTaskApi.class) {
            mTasks.clear();
            mTasks.addAll(((TencentTaskApi) api).response.data.tasks);
            mTaskAdapter.notifyDataSetChanged();
            mNoTask.setVisibility(mTasks.isEmpty() ? View.VISIBLE : View.GONE);
        } else if (api.getClass() == MainSubManageApi.class) {
            setSubscribed(((MainSubManageApi) api).response.result == SUBSCRIBE);
            ToastUtil.toastShow(this, mSubscribed ? R.string.live_subscribe_success : R.string.live_unsubscribe_success);
        }
    }

    /**
     * The gifts (or activities) on pages of GOODS_PER_PAGE in the pick dialog; the picked one is
     * bought with the caller's coins.
     */
    private void showGoodsDialog(List<TENCENT_LIST> list, String sendTxt) {
        if (list.isEmpty()) {
            ToastUtil.toastShow(this, R.string.live_no_goods);
            return;
        }
        List<List<TENCENT_LIST>> pages = new ArrayList<>();
        for (int i = 0; i < list.size(); i += GOODS_PER_PAGE) {
            pages.add(new ArrayList<>(list.subList(i, Math.min(i + GOODS_PER_PAGE, list.size()))));
        }
        TencentGiftListDialog dialog = new TencentGiftListDialog(this, pages, sendTxt);
        dialog.setListener(new TencentGiftListDialog.onListener() {
            @Override
            public void onSend(String id, String name, String image, int price, String type) {
                // Nothing affordable picked: the dialog hands on no gift.
                if (id == null) {
                    ToastUtil.toastShow(LiveTempActivity.this, R.string.live_choose_goods);
                    return;
                }
                mBuyingName = name;
                mBuyGiftModel.buy(LiveTempActivity.this, id, type, mRoomNum);
            }
        });
        dialog.show();
    }

    // ------------------------------------------------------------------ subscription

    /**
     * Looks for this room among the rooms the user subscribes to (the live-room server's room
     * list), page by page from index; the subscribe button shows once the answer is known.
     */
    private void loadSubscribeState(final int index) {
        TencentRoomListRequest request = new TencentRoomListRequest();
        request.type = ROOM_LIST_SUBSCRIBED;
        request.user_id = String.valueOf(SESSION.getInstance().getUserId());
        request.token = MySelfInfo.getInstance().getToken();
        request.index = index;
        request.size = ROOM_LIST_PAGE_SIZE;
        mRoomListSubscriber = new Subscriber<TencentRoomListResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(TencentRoomListResponse response) {
                if (response == null || response.error_code != 0 || response.rooms == null) {
                    return;
                }
                for (ROOM_LIST room : response.rooms) {
                    if (room.room_num == mRoomNum) {
                        setSubscribed(true);
                        return;
                    }
                }
                int next = index + response.rooms.size();
                if (!response.rooms.isEmpty() && next < response.total) {
                    loadSubscribeState(next);
                } else {
                    setSubscribed(false);
                }
            }
        };
        CoreUtil.subscribe(TUtils.getApi().list(request), mRoomListSubscriber);
    }

    private void setSubscribed(boolean subscribed) {
        mSubscribed = subscribed;
        mSubscribe.setText(subscribed ? R.string.live_unsubscribe : R.string.live_subscribe);
        mSubscribe.setVisibility(View.VISIBLE);
    }
}
