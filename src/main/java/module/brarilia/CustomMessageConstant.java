/*
 * Assigns integer codes to app-wide events such as cart, order, address, theme and list-scroll
 * changes, each built as CUSTOM_MESSAGE_BASE plus an offset. Offsets run from 1 to 85 and every
 * value in that range is used, so the codes fall between 10001 and 10085. In several places the
 * declaration order does not follow numeric order. The next free code therefore comes from the
 * highest offset, not from the last line.
 */
package module.brarilia;

/**
 * Each field is a static final int set from constants, so it is a compile-time constant.
 * Referencing classes inline it, and a changed value reaches them only when they are recompiled.
 * This also lets the codes serve as switch case labels.
 */
public class CustomMessageConstant {
    /**
     * Every code is this base plus an offset, so changing the base shifts all codes together; for
     * example, CLEAR_ACTIVITY is base + 1 = 10001.
     */
    public static final int CUSTOM_MESSAGE_BASE = 10000;
    public static final int CLEAR_ACTIVITY = CUSTOM_MESSAGE_BASE+1;
    public static final int TOREFRESHGOODS = CUSTOM_MESSAGE_BASE+2;
    public static final int TOREFRESHSHOPS = CUSTOM_MESSAGE_BASE+3;
    public static final int CLEAR_ACTIVITY1 = CUSTOM_MESSAGE_BASE+4;
    public static final int REFRESHDATABASE = CUSTOM_MESSAGE_BASE+5;
    public static final int SELECT_PROPERTY = CUSTOM_MESSAGE_BASE + 6;
    public static final int TEXTVIEW_KEYWORD1 = CUSTOM_MESSAGE_BASE + 7;
    public static final int TEXTVIEW_KEYWORD2 = CUSTOM_MESSAGE_BASE + 8;

    /**
     * The group after the blank line continues the same sequence: UPDATEUSER is base + 9 = 10009.
     */
    public static final int UPDATEUSER = CUSTOM_MESSAGE_BASE + 9;
    public static final int REFRESHREGION1 = CUSTOM_MESSAGE_BASE + 10;
    public static final int REFRESHREGION2 = CUSTOM_MESSAGE_BASE + 11;
    public static final int ADDCONSIGNEE = CUSTOM_MESSAGE_BASE + 12;
    public static final int ADDCONSIGNEEACTIVITY = CUSTOM_MESSAGE_BASE + 13;
    public static final int SHOP_CART_COUNT_CHANGE = CUSTOM_MESSAGE_BASE + 14;
    public static final int MODIFYCONSIGNEE = CUSTOM_MESSAGE_BASE + 15;
    public static final int CANCELORDER = CUSTOM_MESSAGE_BASE + 16;
    //微信回调
    public static final int WXAPY_SUCCEED = CUSTOM_MESSAGE_BASE + 17;
    //订单地址使用
    public static final int ADDRESS_USE = CUSTOM_MESSAGE_BASE + 18;
    //戳一下再评一单
    public static final int BACK_EVALUATE_ORDER = CUSTOM_MESSAGE_BASE + 19;
    //清除订单页面已取消的
    public static final int CLEAR_DETAIL_ORDER = CUSTOM_MESSAGE_BASE + 20;
    public static final int REFRESH_ORDER_ACTIVITY = CUSTOM_MESSAGE_BASE + 21;
    public static final int ORDER_TAB_ALL = CUSTOM_MESSAGE_BASE + 22;
    public static final int CLEAR_ALL_GOODS_COLLECT = CUSTOM_MESSAGE_BASE + 23;
    public static final int CLEAR_ALL_SHOPS_COLLECT = CUSTOM_MESSAGE_BASE + 24;
    public static final int CLEAR_GOODS_ACTIVITY_DETAIL = CUSTOM_MESSAGE_BASE + 25;
    public static final int OPEN_TITLE = CUSTOM_MESSAGE_BASE + 26;
    public static final int CLOSE_TITLE = CUSTOM_MESSAGE_BASE + 27;
    public static final int REFRESH_TOTAL_PAY = CUSTOM_MESSAGE_BASE + 28;
    public static final int CLEAR_GOODS_PROPERTITIES = CUSTOM_MESSAGE_BASE + 29;
    public static final int OPEN_PROFILE = CUSTOM_MESSAGE_BASE + 30;
    public static final int CLEAR_ALL_Address = CUSTOM_MESSAGE_BASE + 31;
    public static final int MAIN_TAB_TO_HOME = CUSTOM_MESSAGE_BASE + 32;
    public static final int MAIN_TAB_TO_CATEGORY = CUSTOM_MESSAGE_BASE + 33;
    public static final int CHANGE_BUTTON_BG = CUSTOM_MESSAGE_BASE + 34;
    public static final int EDIT_ADDRESS = CUSTOM_MESSAGE_BASE + 35;
    public static final int DELETE_ADDRESS = CUSTOM_MESSAGE_BASE + 36;
    public static final int CHANGE_CART_TOTAL_PRICE = CUSTOM_MESSAGE_BASE + 37;
    public static final int DO_SEARCH = CUSTOM_MESSAGE_BASE + 38;
    //评论列表
    public static final int EVALUATELISTACTIVITY = CUSTOM_MESSAGE_BASE + 39;
    public static final int REFRESH_FAV_GOODS = CUSTOM_MESSAGE_BASE + 40;
    public static final int REFRESH_FAV_SHOP = CUSTOM_MESSAGE_BASE + 40;
    public static final int REFRESH_KEY_WORD = CUSTOM_MESSAGE_BASE + 41;
    public static final int MAIN_SHOP_CART_COUNT_CHANGE = CUSTOM_MESSAGE_BASE + 42;
    public static final int  REFRESH_ORDER_TYPE= CUSTOM_MESSAGE_BASE + 43;

    public static final int SHOP_CART_MODIFY = CUSTOM_MESSAGE_BASE + 44;
    public static final int CART_ADD = CUSTOM_MESSAGE_BASE + 45;
    public static final int CHANGE_THEME = CUSTOM_MESSAGE_BASE + 46;
    public static final int SCAN_RESULT = CUSTOM_MESSAGE_BASE + 47;
    public static final int PREVIEW_CHANGE_THEME = CUSTOM_MESSAGE_BASE + 48;

    public static final int WEIXIN_LOGIN = CUSTOM_MESSAGE_BASE + 49;
    //刷新收藏的列表
    public static final int REFRESH_COLLECTED_LIST = CUSTOM_MESSAGE_BASE+50;
    public static final int CHANGE_AVATAR = CUSTOM_MESSAGE_BASE+51;
    public static final int PREVIEW_THEME_DOWNLOAD_START = CUSTOM_MESSAGE_BASE+52;
    public static final int PREVIE_SITE = CUSTOM_MESSAGE_BASE+53;
    public static final int TURN_TO_COMMENT = CUSTOM_MESSAGE_BASE+54;
    public static final int LISTVIEW_UP = CUSTOM_MESSAGE_BASE+55;
    public static final int LISTVIEW_DOWN = CUSTOM_MESSAGE_BASE+56;
    public static final int WEBVIEW_UP = CUSTOM_MESSAGE_BASE+57;
    public static final int LISTVIEW_DEFAULT = CUSTOM_MESSAGE_BASE+58;
    public static final int GOODS_GRID_VIEW = CUSTOM_MESSAGE_BASE+59;
    public static final int GOODS_LIST_VIEW = CUSTOM_MESSAGE_BASE+60;
    public static final int GOODS_DETIAL_PAGER = CUSTOM_MESSAGE_BASE+61;
    public static final int PRODUCT_PROPERTIES_ADD = CUSTOM_MESSAGE_BASE+62;
    public static final int PRODUCT_PROPERTIES_REMOVE = CUSTOM_MESSAGE_BASE+63;
    /**
     * Offsets 65 to 67 are declared as modify 65, select 67, remove 66, so here the values do not
     * follow line order.
     */
    public static final int CART_GOODS_MODIFY = CUSTOM_MESSAGE_BASE+65;
    public static final int CART_GOODS_SELECT = CUSTOM_MESSAGE_BASE+67;
    public static final int CART_GOODS_REMOVE = CUSTOM_MESSAGE_BASE+66;
    public static final int SET_DEFAULT_ADDRESS = CUSTOM_MESSAGE_BASE+68;
    /**
     * CASHGIFT_SELECT (10070) is declared before SHIPPING_SELECT (10069).
     */
    public static final int CASHGIFT_SELECT = CUSTOM_MESSAGE_BASE+70;
    public static final int SHIPPING_SELECT = CUSTOM_MESSAGE_BASE+69;
    public static final int CLEAN_ORDER_ACTIVITY = CUSTOM_MESSAGE_BASE+71;
    public static final int LOADER_IMAGE = CUSTOM_MESSAGE_BASE+72;
    public static final int CLEAR_NOT_INVOICE = CUSTOM_MESSAGE_BASE+73;
    /**
     * GET_PHOTO_BITMAP takes offset 75, while the search-word codes on either side take 74 and 76.
     */
    public static final int GET_PHOTO_BITMAP = CUSTOM_MESSAGE_BASE+75;
    public static final int SHOW_SEARCH_PRODUCT_WORD = CUSTOM_MESSAGE_BASE+74;
    public static final int SHOW_SEARCH_SHOP_WORD = CUSTOM_MESSAGE_BASE+76;
    public static final int FAST_BUY = CUSTOM_MESSAGE_BASE+77;
    public static final int COUPON_SELECT = CUSTOM_MESSAGE_BASE+78;
    public static final int ADDRESS_CHANGE = CUSTOM_MESSAGE_BASE+79;
    public static final int UPDATE_SHOP_INFO = CUSTOM_MESSAGE_BASE+80;
    public static final int REFRESH_WITHDRAWABLE_LIST = CUSTOM_MESSAGE_BASE+81;
    public static final int REFRESH_COLLECT_LIST = CUSTOM_MESSAGE_BASE+82;
    public static final int DELETE_MINE_ARTICLE = CUSTOM_MESSAGE_BASE+83;
    public static final int REFRESHFRAGMENT = CUSTOM_MESSAGE_BASE+84;
    public static final int REFRESH_PUBLISH_ARTICLE = CUSTOM_MESSAGE_BASE+84;
    /**
     * MAIN_RESULT carries the highest offset, 85, so a new code would take base + 86 = 10086.
     */
    public static final int MAIN_RESULT = CUSTOM_MESSAGE_BASE+85;
    /**
     * ATTACHMENT_CHANGE fills offset 64, between PRODUCT_PROPERTIES_REMOVE (63) and
     * CART_GOODS_MODIFY (65).
     */
    public static final int ATTACHMENT_CHANGE = CUSTOM_MESSAGE_BASE+64;
}
