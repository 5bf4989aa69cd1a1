/*
 * Callbacks for showing one user's profile, or a result code together with a list of profiles.
 */
package module.tencent.viewinface;

import com.tencent.TIMUserProfile;

import java.util.List;

/**
 * 视图接口，更新信息
 */
public interface ProfileView  {
   void updateProfileInfo(TIMUserProfile user);
   void updateUserInfo (int code,List<TIMUserProfile> users);

}
