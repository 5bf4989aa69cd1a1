/*
 * Declares the live-room presenter contract, whose Presenter sends three requests, a heartbeat,
 * room entry and the online member list, each built from its own Tencent request object.
 */
package module.tencent.activity.persenter;

import module.tencent.base.BasePresenter;
import module.tencent.protocol.heartbeat.TencentHeartbeatRequest;
import module.tencent.protocol.intoRoom.TencentIntoRoomRequest;
import module.tencent.protocol.memberList.TencentMemberListRequest;

public interface LiveTempContract {

    interface Presenter extends BasePresenter{
        //心跳
        void heartbeat(TencentHeartbeatRequest param);
        //进入房间
        void intoRoom(TencentIntoRoomRequest param);
        //在线人数
        void memberList(TencentMemberListRequest param);

    }
}
