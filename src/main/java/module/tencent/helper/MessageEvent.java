package module.tencent.helper;

import com.tencent.livesdk.ILVLiveConfig;

import java.util.Observable;

/**
 * The one receiver of the live SDK's room messages (InitBusinessHelper hands it to
 * ILVLiveConfig.setLiveMsgListener); the live-room screens observe it to get them.
 */
public class MessageEvent extends Observable implements ILVLiveConfig.ILVLiveMsgListener {

    private static MessageEvent instance;

    private MessageEvent() {
    }

    public static synchronized MessageEvent getInstance() {
        if (instance == null) {
            instance = new MessageEvent();
        }
        return instance;
    }
}
