package app;

import appcore.utility.UserAppConst;

/**
 * The same constants as UserAppConst, which owns them.
 */
public class AppConst {

    public static String imageName() {
        return UserAppConst.imageName();
    }
}
