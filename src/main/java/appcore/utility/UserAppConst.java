package appcore.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UserAppConst {

    /**
     * Name of the SharedPreferences file that holds the session and the user's settings.
     */
    public static final String USER_DATA = "user_data";

    /**
     * A new image file name made from the current time, e.g. "IMG_20240131_235959.jpg".
     */
    public static String imageName() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        return "IMG_" + format.format(new Date()) + ".jpg";
    }
}
