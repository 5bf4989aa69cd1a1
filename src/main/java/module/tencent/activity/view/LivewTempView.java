/*
 * View contract for the live room: it receives a LiveTempPresenter and is updated with a typed
 * message built from two names, with member-list data, or with a heartbeat.
 */
package module.tencent.activity.view;

import module.tencent.activity.persenter.LiveTempPresenter;
import module.tencent.base.BaseView;
import module.tencent.protocol.memberList.TencentMemberListResponse;

public interface LivewTempView extends BaseView<LiveTempPresenter> {
    void refreshText(String type, String fromName,String nickname);
    void memberList(TencentMemberListResponse.DataBean data);
    void heartbeat();

    void setPresenter(LiveTempPresenter presenter);

}
