/*
 * Lists the live rooms that a user subscribes to and opens a room when its row is tapped. The user
 * id comes from the intent extra "uid"; when that is 0 and a session is logged in, the id in the
 * session's stored user JSON is used instead. MineSubscribeModel loads pages, and OnHttpResponse
 * either replaces or extends the shared rooms list, switching between the list and a no-data view.
 * A tapped row asks RoomInfoModel for that room, and the RoomInfoApi response fills the static
 * CurLiveInfo and MySelfInfo state before LiveTempActivity is started. pageNum, set by refresh and
 * load-more, tells the response handler whether to replace the list or append to it.
 */
package module.home.fragment_tszj.user_pager;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sysadex.aiyinsimeng.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.home.adapter_tszj.common.CommonAdapter;
import module.home.adapter_tszj.common.CommonViewHolder;
import module.home.utils_tszj.UIHelper;
import module.tencent.activity.LiveTempActivity;
import module.tencent.model.CurLiveInfo;
import module.tencent.model.MySelfInfo;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.SESSION;
import brarilia.model_tszj.MineSubscribeModel;
import brarilia.protocol.USER;
import brarilia.protocol_tszj.MAIN_ROOMS;
import brarilia.protocol_tszj.MineSubscribeApi;
import brarilia.protocol_tszj.ROOM_INFO;
import brarilia.protocol_tszj.RoomInfoApi;
import brarilia.protocol_tszj.RoomInfoModel;

@SuppressLint("ValidFragment")
public class MineSubscribeFragment extends Fragment implements HttpApiResponse, OnLoadMoreListener, OnRefreshListener {


    private MineSubscribeModel mMineSubscribeModel;
    /**
     * The adapter is built over this same list object, so addAll followed by notifyDataSetChanged
     * is enough to show appended rows.
     */
    public ArrayList<MAIN_ROOMS> rooms = new ArrayList<>();
    private ListView mListView;
    private LinearLayout mNodata;
    private int pageNum = 1;
    private int pageCount = 10;
    private int userId = 0;// 用户编号
    private SmartRefreshLayout mSmartRefreshLayout;
    private RoomInfoModel roomInfoModel;
    private CommonAdapter commonAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.mine_subscribe_fragment, null);
        // 获取展示的用户编号
        userId = getActivity().getIntent().getIntExtra("uid", 0);
        mNodata = (LinearLayout) view.findViewById(R.id.ll_no_data);
        // initView runs first so that the views the response handler uses are already assigned
        // when the request goes out.
        initView(view);
        initData();

        return view;

    }

    private void initData() {
        // The session is only consulted when no uid was passed; if the JSON does not parse, the
        // trace is printed and the request is still sent with userId 0.
        if (userId == 0 && SESSION.getInstance().getIsLogin()) {
            try {
                JSONObject json = new JSONObject(SESSION.getInstance().getUserInfo());
                USER user = new USER();
                user.fromJson(json);
                userId = Integer.valueOf(user.id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // roomInfoModel is created here, before any row can be tapped, because the click listener
        // uses it.
        roomInfoModel = new RoomInfoModel(getActivity());
        mMineSubscribeModel = new MineSubscribeModel(getActivity());
        mMineSubscribeModel.getSubscribeList(this, pageNum, pageCount, userId);
    }

    private void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.mine_subscribe_list);
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srl_mine_subscribe);
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        mSmartRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.finishLoadMore();
        if (api.getClass() == MineSubscribeApi.class) {
            // pageNum decides the merge: after a refresh (pageNum 1) the list is cleared and
            // refilled, and after load-more (pageNum 2 or more) the new rooms are appended.
            if (pageNum == 1) {
                rooms.clear();
                rooms.addAll(((MineSubscribeApi) api).response.rooms);
                // An empty first page hides the list and shows the no-data view without creating
                // an adapter, so commonAdapter can still be null when a later page arrives; the
                // null check below covers that case.
                if (rooms.size() == 0) {
                    mListView.setVisibility(View.GONE);
                    mNodata.setVisibility(View.VISIBLE);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    mNodata.setVisibility(View.GONE);
                    // Every non-empty first page creates a new adapter and click listener over the
                    // same rooms list.
                    setListView();
                }
            } else {
                rooms.addAll(((MineSubscribeApi) api).response.rooms);
                if (commonAdapter != null) {
                    commonAdapter.notifyDataSetChanged();
                }
            }
        } else if (api.getClass() == RoomInfoApi.class) {
            // 获取房间信息
            ROOM_INFO room = ((RoomInfoApi) api).response.room;
            // The caller's flags and the room's host, cover, number, type, likes and live state
            // are written into static holders just before LiveTempActivity is opened.
            MySelfInfo.getInstance().setIdStatus(0);
            MySelfInfo.getInstance().setJoinRoomWay(false);
            CurLiveInfo.setHostID(room.host_id);
            CurLiveInfo.setHostName(room.pet_name);
            CurLiveInfo.setHostAvator(room.small_cover_url);
            CurLiveInfo.setRoomNum(room.room_num);// 房间号
            CurLiveInfo.setType(room.pet_type);// 类型
            CurLiveInfo.setAdmires(room.thumb_up);// 点赞
            CurLiveInfo.setStatus(room.live_state);//设置直播状态
            UIHelper.openActivity(getActivity(), LiveTempActivity.class);
        }
    }

    /**
     * 订阅房间列表逻辑
     */
    private void setListView() {
        commonAdapter = new CommonAdapter<MAIN_ROOMS>(getContext(), rooms, R.layout.item_subscribe_list) {
            @Override
            public void convert(CommonViewHolder helper, MAIN_ROOMS item, int position) {
                ImageView ivCover = (ImageView) helper.getView(R.id.iv_img);
                // The cover is only set when the URL is non-empty; otherwise the image view keeps
                // whatever it already showed.
                if (!TextUtils.isEmpty(item.cover_url)) {
                    ivCover.setImageURI(Uri.parse(item.cover_url));
                }
                helper.setText(R.id.tv_name, item.pet_name);
                helper.setText(R.id.tv_age, "年龄：" + item.pet_age);
                helper.setText(R.id.tv_type, "类型：" + item.pet_kind);
                helper.setText(R.id.tv_gexing, "个性：" + item.pet_character);
            }
        };
        mListView.setAdapter(commonAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is used directly as an index into rooms, and room_num is
                // turned into a string for the request.
                MAIN_ROOMS item = rooms.get(position);
                roomInfoModel.getRoomInfo(MineSubscribeFragment.this, item.room_num + "");

            }
        });
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // pageNum advances even when the model reports finished and no request is sent (the
        // indicator is then closed at once); only refresh sets it back to 1.
        pageNum++;
        // Once the model reports finished, no request is sent and the load-more indicator is
        // closed here, because no response will arrive to close it.
        if (mMineSubscribeModel.isFinish != true) {
            mMineSubscribeModel.getSubscribeList(this, pageNum, pageCount, userId);
        } else {
            refreshLayout.finishLoadMore();
        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh resets pageNum to 1, so the response handler clears and refills the list.
        pageNum = 1;
        mMineSubscribeModel.getSubscribeList(this, pageNum, pageCount, userId);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }


}
