package appcore.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import appcore.api.theme.THEMEDATA;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The look of the app: colours, text sizes, icons and the bottom tab bar.
 *
 * The default theme ships in the assets (theme/theme.json and the images it names). A theme
 * downloaded from the server is a zip unpacked into a folder of the same layout; once the
 * download is done it is recorded as the new theme (setNewTheme) and applied by refreshNewTheme,
 * or it is shown for a while as the preview theme (setPreviewTheme). Values a theme lacks come
 * from the default theme.
 */
public class ThemeCenter {

    /** Folder of the default theme in the assets. */
    private static final String DEFAULT_THEME_FOLDER = "theme";
    /** The description file at the root of every theme folder. */
    public static final String THEME_FILE = "theme.json";

    private static final String PREFS_NAME = "theme_center";
    /** The applied downloaded theme (THEMEDATA json); absent or empty for the default theme. */
    private static final String KEY_THEME = "theme";
    /** A theme waiting to be applied; empty means going back to the default theme. */
    private static final String KEY_NEW_THEME = "new_theme";

    private static ThemeCenter instance;

    private Context mContext;
    private THEMEDATA mDefaultTheme;
    private THEMEDATA mTheme;
    private THEMEDATA mPreviewTheme;
    private boolean mIsPreviewTheme;
    private THEMEDATA mNextPreviewTheme;
    private HashMap<String, Bitmap> mBitmapCache = new HashMap<String, Bitmap>();

    public static void init(Context context) {
        Context appContext = context.getApplicationContext();
        // A second call from the same application keeps the theme state (and a running preview).
        if (instance == null || instance.mContext != appContext) {
            instance = new ThemeCenter(appContext);
        }
    }

    public static ThemeCenter getInstance() {
        return instance;
    }

    private ThemeCenter(Context context) {
        mContext = context;
        mDefaultTheme = readDefaultTheme(context);
        mTheme = parseTheme(getPreferences(context).getString(KEY_THEME, ""));
    }

    // ------------------------------------------------------------------------ downloaded themes

    /**
     * Whether a downloaded theme waits to be applied with refreshNewTheme.
     */
    public static boolean hasNewTheme(Context context) {
        return getPreferences(context).contains(KEY_NEW_THEME);
    }

    /**
     * Records the theme to apply next (null: back to the default theme). Called when a theme
     * package has been downloaded and unpacked.
     */
    public static void setNewTheme(Context context, THEMEDATA theme) {
        String json = "";
        if (theme != null) {
            try {
                json = theme.toJson().toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        getPreferences(context).edit().putString(KEY_NEW_THEME, json).commit();
    }

    /**
     * Reads the theme unpacked in the given folder (its theme.json); null if it has none.
     */
    public static THEMEDATA readTheme(String folder) {
        File file = new File(folder, THEME_FILE);
        if (!file.exists()) {
            return null;
        }
        try {
            THEMEDATA theme = new THEMEDATA();
            theme.fromJson(new JSONObject(readString(new FileInputStream(file))));
            theme.path = folder;
            return theme;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Applies the theme recorded by setNewTheme and keeps it as the current theme.
     */
    public void refreshNewTheme(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (!preferences.contains(KEY_NEW_THEME)) {
            return;
        }
        String json = preferences.getString(KEY_NEW_THEME, "");
        preferences.edit().putString(KEY_THEME, json).remove(KEY_NEW_THEME).commit();
        mTheme = parseTheme(json);
        mBitmapCache.clear();
    }

    // ------------------------------------------------------------------------ preview

    public boolean getIsPreviewTheme() {
        return mIsPreviewTheme;
    }

    public void setPreviewTheme(THEMEDATA theme) {
        mPreviewTheme = theme;
        mIsPreviewTheme = true;
        mBitmapCache.clear();
    }

    public void clearPreviewTheme() {
        mPreviewTheme = null;
        mIsPreviewTheme = false;
        mBitmapCache.clear();
    }

    /** The downloaded theme the user is asked to preview. */
    public THEMEDATA getNextPreviewTheme() {
        return mNextPreviewTheme;
    }

    public void setNextPreviewTheme(THEMEDATA theme) {
        mNextPreviewTheme = theme;
    }

    public void clearNextPreviewTheme() {
        mNextPreviewTheme = null;
    }

    /**
     * The theme shown now: the preview theme, else the applied downloaded theme, else the
     * default theme.
     */
    public THEMEDATA getTheme() {
        if (mIsPreviewTheme && mPreviewTheme != null) {
            return mPreviewTheme;
        }
        if (mTheme != null) {
            return mTheme;
        }
        return mDefaultTheme;
    }

    // ------------------------------------------------------------------------ colours

    public int getPrimaryColor() {
        return getColor("primary");
    }

    public int getProminentColor() {
        return getColor("prominent");
    }

    public int getTextColor() {
        return getColor("text");
    }

    public int getTextLightColor() {
        return getColor("text_light");
    }

    public int getTextGrayColor() {
        return getColor("text_gray");
    }

    public int getWhiteColor() {
        return getColor("white");
    }

    public int getBackgroundColor() {
        return getColor("background");
    }

    public int getDisabledColor() {
        return getColor("disabled");
    }

    public int getPrimaryBtnTextColor() {
        return getColor("primary_btn_text");
    }

    public int getPrimaryLightBtnTextColor() {
        return getColor("primary_light_btn_text");
    }

    public int getTabBgColor() {
        String color = getTheme().tabBar != null ? getTheme().tabBar.background_color : null;
        if (TextUtils.isEmpty(color)) {
            color = mDefaultTheme.tabBar.background_color;
        }
        return Color.parseColor(color);
    }

    public int getTabTextColorNormal() {
        String color = getTheme().tabBar != null ? getTheme().tabBar.text_color_normal : null;
        if (TextUtils.isEmpty(color)) {
            color = mDefaultTheme.tabBar.text_color_normal;
        }
        return Color.parseColor(color);
    }

    public int getTabTextColorSelected() {
        String color = getTheme().tabBar != null ? getTheme().tabBar.text_color_selected : null;
        if (TextUtils.isEmpty(color)) {
            color = mDefaultTheme.tabBar.text_color_selected;
        }
        return Color.parseColor(color);
    }

    private int getColor(String name) {
        String color = getTheme().colors.get(name);
        if (TextUtils.isEmpty(color)) {
            color = mDefaultTheme.colors.get(name);
        }
        return Color.parseColor(color);
    }

    // ------------------------------------------------------------------------ text sizes (sp)

    public float getH1Size() {
        return getFontSize("h1");
    }

    public float getH2Size() {
        return getFontSize("h2");
    }

    public float getH3Size() {
        return getFontSize("h3");
    }

    public float getH4Size() {
        return getFontSize("h4");
    }

    public float getH5Size() {
        return getFontSize("h5");
    }

    public float getH6Size() {
        return getFontSize("h6");
    }

    private float getFontSize(String name) {
        Double size = getTheme().fonts.get(name);
        if (size == null) {
            size = mDefaultTheme.fonts.get(name);
        }
        return size.floatValue();
    }

    // ------------------------------------------------------------------------ drawables

    /**
     * Background of a primary button: the primary colour, the disabled colour when disabled.
     */
    public Drawable getBtnBackgroundDrawble() {
        float radius = 4 * mContext.getResources().getDisplayMetrics().density;
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(getPrimaryColor());
        normal.setCornerRadius(radius);
        GradientDrawable disabled = new GradientDrawable();
        disabled.setColor(getDisabledColor());
        disabled.setCornerRadius(radius);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_enabled}, disabled);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    /** The tab bar's background image, or null when the theme gives a colour instead. */
    public Bitmap getTabBackgroundImage() {
        if (getTheme().tabBar == null || TextUtils.isEmpty(getTheme().tabBar.background_image)) {
            return null;
        }
        return getLoacalBitmap(getTheme().tabBar.background_image, null);
    }

    /**
     * Loads an image of the current theme. The path is relative to the theme folder (absolute
     * paths are read as they are); an image the downloaded theme lacks is taken from the default
     * theme in the assets. Null when there is none.
     */
    public Bitmap getLoacalBitmap(String url, BitmapFactory.Options options) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File file = getThemeFile(url);
        String key = file != null ? file.getAbsolutePath() : DEFAULT_THEME_FOLDER + "/" + url;
        if (options == null && mBitmapCache.containsKey(key)) {
            return mBitmapCache.get(key);
        }
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            if (file != null) {
                in = new FileInputStream(file);
            } else {
                in = mContext.getAssets().open(DEFAULT_THEME_FOLDER + "/" + url);
            }
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (options == null && bitmap != null) {
            mBitmapCache.put(key, bitmap);
        }
        return bitmap;
    }

    /**
     * The "more" arrow as an image URI (file:// or asset:///) for the image loader, or null when
     * the theme has none.
     */
    public String getMorePath() {
        String url = getIconPath("more");
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File file = getThemeFile(url);
        if (file != null) {
            return "file://" + file.getAbsolutePath();
        }
        return "asset:///" + DEFAULT_THEME_FOLDER + "/" + url;
    }

    public Bitmap getLevelStarIcon() {
        return getIcon("level_star");
    }

    public Bitmap getMoreIcon() {
        return getIcon("more");
    }

    public Bitmap getReturnIcon() {
        return getIcon("return");
    }

    public Bitmap getDefaultPictureIcon() {
        return getIcon("default_picture");
    }

    public Bitmap getDefaultPictureDetailsIcon() {
        return getIcon("default_picture_details");
    }

    public Bitmap getCheckIcon() {
        return getIcon("check");
    }

    public Bitmap getTriangleIcon() {
        return getIcon("triangle");
    }

    public Bitmap getGoodNorIcon() {
        return getIcon("good_nor");
    }

    public Bitmap getGoodSelIcon() {
        return getIcon("good_sel");
    }

    public Bitmap getMediumNorIcon() {
        return getIcon("medium_nor");
    }

    public Bitmap getMediumSelIcon() {
        return getIcon("medium_sel");
    }

    public Bitmap getBadNorIcon() {
        return getIcon("bad_nor");
    }

    public Bitmap getBadSelIcon() {
        return getIcon("bad_sel");
    }

    public Bitmap getStoreOrderIcon() {
        return getIcon("store_order");
    }

    public Bitmap getStoreCallIcon() {
        return getIcon("store_call");
    }

    public Bitmap getStoreNewIcon() {
        return getIcon("store_new");
    }

    public Bitmap getStoreAllIcon() {
        return getIcon("store_all");
    }

    public Bitmap getStoreHotIcon() {
        return getIcon("store_hot");
    }

    public Bitmap getStoreBigIcon() {
        return getIcon("store_big");
    }

    public Bitmap getStoreFavoriteNorIcon() {
        return getIcon("store_favorite_nor");
    }

    public Bitmap getStoreFavoriteSelIcon() {
        return getIcon("store_favorite_sel");
    }

    public Bitmap getFavoriteEmptyIcon() {
        return getIcon("favorite_empty");
    }

    public Bitmap getShopEmptyIcon() {
        return getIcon("shop_empty");
    }

    public Bitmap getWithdrawalsEmptyIcon() {
        return getIcon("withdrawals_empty");
    }

    public Bitmap getMemberEmptyIcon() {
        return getIcon("member_empty");
    }

    public Bitmap getCapitalEmptyIcon() {
        return getIcon("capital_empty");
    }

    public Bitmap getBonusEmptyIcon() {
        return getIcon("bonus_empty");
    }

    public Bitmap getMessageEmptyIcon() {
        return getIcon("message_empty");
    }

    public Bitmap getCurrencyIcon() {
        return getIcon("currency");
    }

    public Bitmap getMultiSelectIcon() {
        return getIcon("multi_select");
    }

    public Bitmap getUnChoiceIcon() {
        return getIcon("un_choice");
    }

    public Bitmap getScoreYellowIcon() {
        return getIcon("score_yellow");
    }

    public Bitmap getDeleteSearchIcon() {
        return getIcon("delete_search");
    }

    public Bitmap getLogisticsIcon() {
        return getIcon("logistics");
    }

    public Bitmap getSysMessageIcon() {
        return getIcon("sys_message");
    }

    private Bitmap getIcon(String name) {
        return getLoacalBitmap(getIconPath(name), null);
    }

    private String getIconPath(String name) {
        String url = getTheme().icons.get(name);
        if (TextUtils.isEmpty(url)) {
            url = mDefaultTheme.icons.get(name);
        }
        return url;
    }

    /**
     * The file of an image path in the current theme's folder, or null when it is to be read
     * from the default theme in the assets.
     */
    private File getThemeFile(String url) {
        if (url.startsWith("/")) {
            return new File(url);
        }
        THEMEDATA theme = getTheme();
        if (!TextUtils.isEmpty(theme.path)) {
            File file = new File(theme.path, url);
            if (file.exists()) {
                return file;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------------ loading

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static THEMEDATA readDefaultTheme(Context context) {
        THEMEDATA theme = new THEMEDATA();
        try {
            InputStream in = context.getAssets().open(DEFAULT_THEME_FOLDER + "/" + THEME_FILE);
            theme.fromJson(new JSONObject(readString(in)));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        theme.path = "";
        return theme;
    }

    /**
     * A stored theme; null for an empty value or a theme whose folder is gone (the cache was
     * cleared), so that the default theme shows.
     */
    private static THEMEDATA parseTheme(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            THEMEDATA theme = new THEMEDATA();
            theme.fromJson(new JSONObject(json));
            if (!TextUtils.isEmpty(theme.path) && !new File(theme.path).exists()) {
                return null;
            }
            return theme;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String readString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
