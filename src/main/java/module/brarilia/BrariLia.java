/*
 * Routes the app to its shop, product, cart and address screens and holds a shared hook for asking
 * the user to log in. One instance lives in a static field: the constructor, reached through init,
 * stores itself there, and getInstance builds one from ElephantApp when none exists. The three
 * navigation methods that take a Context need an Activity, while toAddressActivity uses the
 * Context stored at construction.
 */
package module.brarilia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import bootstrap.appContainer.ElephantApp;

import com.sysadex.aiyinsimeng.R;

import module.brarilia.activity.AddressActivity;
import module.brarilia.activity.GoodsDetailActivity;
import module.brarilia.activity.ShopHomeActivity;
import module.brarilia.activity.ShoppingCardActivity;

import brarilia.protocol.CONSIGNEE;

public class BrariLia {
    //...业务类首先必须保证支持单实例
    private static BrariLia instance;
    private Context mContext;
    private int mVersion_code;
    /**
     * Static, so a listener set through any instance serves every instance, and setting it again
     * replaces the old one.
     */
    private static UserLoginListener mUserLoginListener;


    /**
     * Each construction replaces the shared instance, so the latest init decides what getInstance
     * returns.
     */
    public BrariLia(Context context) {
        mContext = context;
        instance = this;
    }
    public static void init(Context context){
        new BrariLia(context);
    }
    public static BrariLia getInstance(){
       if(instance== null)
           instance = new BrariLia(ElephantApp.getInstance());
        return instance;
    }

    /*
    商铺首页
    * */
    public void toShopHome(Context context, String shop_id){
        // context must be an Activity: the cast below throws ClassCastException otherwise, and by
        // then startActivity has already run.
        Intent intent = new Intent(context, ShopHomeActivity.class);
        intent.putExtra("shop_id", shop_id);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
    /*
    * 商品详情
    * */
    public void toGoodsDetail(Context context , String product_id){
        // Same Activity requirement as toShopHome; the id travels under the key product_id.
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("product_id",product_id);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
    }
    /*
    * 购物车
    * */
    public void toShopCartActivity(Context context){
        Intent intent = new Intent(context, ShoppingCardActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
    /*
    * 地址管理
    * */
    public void toAddressActivity(CONSIGNEE consignee) {
        // Uses the stored mContext rather than a parameter. When that is not an Activity (ElephantApp
        // inits with itself), the screen opens in a new task and without the transition. A null
        // consignee just omits the extra.
        Intent intent = new Intent(mContext, AddressActivity.class);
        if (consignee != null)
            intent.putExtra("consignee", consignee);
        // Android needs this flag when an activity is started from a non-Activity context.
        if (!(mContext instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        if (mContext instanceof Activity)
            ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    public interface UserLoginListener {
        void userLogin();
    }

    public void setUserLoginListener(UserLoginListener userLoginListener) {
        mUserLoginListener = userLoginListener;
    }

    public void userLogin() {
        // With no listener set, a login request is dropped without effect.
        if (mUserLoginListener != null) {
            mUserLoginListener.userLogin();
        }

    }
}
