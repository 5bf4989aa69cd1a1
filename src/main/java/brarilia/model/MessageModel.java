package brarilia.model;

import android.content.Context;

import appcore.utility.UserAppConst;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.ENUM_MESSAGE_TYPE;
import brarilia.protocol.EcMessageCountApi;
import brarilia.protocol.EcMessageOrderListApi;
import brarilia.protocol.EcMessageSystemListApi;
import brarilia.protocol.ORDER_MESSAGE;
import brarilia.protocol.SYSTEM_MESSAGE;

/**
 * The user's messages: the system messages and the order (logistics) messages, newest first, and
 * the unread count of each kind. A message is unread when it is newer than the one the list screens
 * saved as read ("messageLastTime" + the type's value in UserAppConst.USER_DATA).
 */
public class MessageModel extends BaseModel {

    public static final int PER_PAGE = 10;

    public List<SYSTEM_MESSAGE> systemMessages = new ArrayList<SYSTEM_MESSAGE>();
    public ArrayList<ORDER_MESSAGE> logisticsMessages = new ArrayList<ORDER_MESSAGE>();
    /** Unread system messages, from the last count reply of type SYSTEM. */
    public int systemCount;
    /** Unread order messages, from the last count reply of type ORDER. */
    public int logisticsCount;
    /** paged.more of the last order-message page: 0 when no further page exists. */
    public int more;

    public MessageModel(Context context) {
        super(context);
    }

    /**
     * The first page of system messages into systemMessages.
     */
    public void systemMessageList(HttpApiResponse httpApiResponse) {
        final EcMessageSystemListApi api = new EcMessageSystemListApi();
        api.request.page = 1;
        api.request.per_page = PER_PAGE;
        api.httpApiResponse = httpApiResponse;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            dataPost = Utils.transformJsonToMap(api.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcMessageSystemListApi.EcMessageSystemListService service = retrofit
                .create(EcMessageSystemListApi.EcMessageSystemListService.class);
        Observable<JSONObject> observable = service.getEcMessageSystemList(dataPost);

        subscriberCenter.unSubscribe(EcMessageSystemListApi.apiURI);

        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            api.response.fromJson(decryptData(jsonObject));
                            systemMessages = api.response.messages;
                            api.httpApiResponse.OnHttpResponse(api);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcMessageSystemListApi.apiURI, subscriber);
    }

    /**
     * The first page of order messages: replaces logisticsMessages.
     */
    public void logisticsMessageList(HttpApiResponse httpApiResponse) {
        logisticsMessages(httpApiResponse, 1);
    }

    /**
     * The next page of order messages: appended to logisticsMessages.
     */
    public void logisticsMessageListMore(HttpApiResponse httpApiResponse) {
        logisticsMessages(httpApiResponse, logisticsMessages.size() / PER_PAGE + 1);
    }

    private void logisticsMessages(HttpApiResponse httpApiResponse, final int page) {
        final EcMessageOrderListApi api = new EcMessageOrderListApi();
        api.request.page = page;
        api.request.per_page = PER_PAGE;
        api.httpApiResponse = httpApiResponse;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            dataPost = Utils.transformJsonToMap(api.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcMessageOrderListApi.EcMessageOrderListService service = retrofit
                .create(EcMessageOrderListApi.EcMessageOrderListService.class);
        Observable<JSONObject> observable = service.getEcMessageOrderList(dataPost);

        // A refresh drops a load-more still in flight and the other way round, so pages cannot
        // arrive out of order.
        subscriberCenter.unSubscribe(EcMessageOrderListApi.apiURI);

        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            api.response.fromJson(decryptData(jsonObject));
                            if (page == 1) {
                                logisticsMessages.clear();
                            }
                            logisticsMessages.addAll(api.response.messages);
                            more = api.response.paged.more;
                            isFinish = more == 0;
                            api.httpApiResponse.OnHttpResponse(api);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcMessageOrderListApi.apiURI, subscriber);
    }

    /**
     * The number of unread system messages into systemCount.
     */
    public void systemMessageUnread(HttpApiResponse httpApiResponse) {
        unread(httpApiResponse, ENUM_MESSAGE_TYPE.SYSTEM.value());
    }

    /**
     * The number of unread order messages into logisticsCount.
     */
    public void logisticsMessagesUnread(HttpApiResponse httpApiResponse) {
        unread(httpApiResponse, ENUM_MESSAGE_TYPE.ORDER.value());
    }

    private void unread(HttpApiResponse httpApiResponse, final int type) {
        final EcMessageCountApi api = new EcMessageCountApi();
        api.request.type = type;
        // The newest message the list screen of this type has shown; null before it was opened.
        api.request.last_time = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE)
                .getString("messageLastTime" + type, null);
        api.httpApiResponse = httpApiResponse;

        Map<String, Object> dataPost = new HashMap<String, Object>();
        try {
            dataPost = Utils.transformJsonToMap(api.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcMessageCountApi.EcMessageCountService service = retrofit
                .create(EcMessageCountApi.EcMessageCountService.class);
        Observable<JSONObject> observable = service.getEcMessageCount(dataPost);

        // The two types are counted side by side, so each has its own subscription key.
        final String key = EcMessageCountApi.apiURI + type;
        subscriberCenter.unSubscribe(key);

        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            api.response.fromJson(decryptData(jsonObject));
                            if (type == ENUM_MESSAGE_TYPE.SYSTEM.value()) {
                                systemCount = api.response.count;
                            } else {
                                logisticsCount = api.response.count;
                            }
                            api.httpApiResponse.OnHttpResponse(api);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(key, subscriber);
    }
}
