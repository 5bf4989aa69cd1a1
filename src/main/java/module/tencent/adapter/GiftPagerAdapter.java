/*
 * Pages a gift catalogue in a ViewPager, one grid per inner list of TENCENT_LIST items, each cell
 * binding name, price, image and a background taken from the item's isSelected flag. Tapping a
 * gift checks its price against the balance given at construction. An affordable gift becomes the
 * page's only selected one and is reported through OnGiftListener, while a dearer one opens a
 * recharge dialog. Selection lives on the shared item objects, so a page rebuilt later shows the
 * same marks.
 */
package module.tencent.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.sysadex.aiyinsimeng.R;

import java.util.List;

import module.home.adapter_tszj.common.CommonAdapter;
import module.home.adapter_tszj.common.CommonViewHolder;
import module.home.view_tszj.dialog.MengbiRechargeDialog;
import module.tencent.protocol.gift.TENCENT_LIST;

public class GiftPagerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * The outer list is the pages and each inner list the gifts on one page; getCount returns the
     * outer size, so an empty outer list gives no pages.
     */
    private List<List<TENCENT_LIST>> datas;
    private LayoutInflater mInflater;
    private OnGiftListener listener;
    /**
     * Set by the constructor and never updated here, so every tap is judged against the balance
     * the adapter was built with.
     */
    private int balance = 0;
    /**
     * Reassigned on each instantiateItem, so it holds only the grid adapter of the most recently
     * built page.
     */
    private CommonAdapter commonAdapter;

    public GiftPagerAdapter(Context context, List<List<TENCENT_LIST>> datas, int balance) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.datas = datas;
        this.balance = balance;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page layout itself as its key, so a view matches
        // its key only when it is that same layout.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int pos) {
        View layout = mInflater.inflate(R.layout.item_main_tencent_pager, null);
        GridView gridView = (GridView) layout.findViewById(R.id.grid_view);
        // Each page gets its own grid adapter over datas.get(pos); pos is captured as final so the
        // click handler clears flags on this page only.
        commonAdapter = new CommonAdapter<TENCENT_LIST>(mContext, datas.get(pos), R.layout.item_main_tencent) {
            @Override
            public void convert(CommonViewHolder helper, final TENCENT_LIST item, int position) {
                helper.setText(R.id.tv_name, item.name);
                helper.setText(R.id.tv_coin, item.price + "");
                ImageView iv = (ImageView) helper.getView(R.id.iv_img);
                if (!TextUtils.isEmpty(item.image))
                    iv.setImageURI(Uri.parse(item.image));

                LinearLayout llRoot = (LinearLayout) helper.getView(R.id.ll_root);
                // The background is recomputed from isSelected on every bind, so the refresh after
                // a tap repaints both the old and the new selection.
                if (item.isSelected) {
                    llRoot.setBackgroundResource(R.drawable.tencent_gift_bg);
                } else {
                    llRoot.setBackgroundResource(R.drawable.tencent_gift_bg_n);
                }
                helper.getView(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears every gift on this page so only the tapped one is marked, unless
                        // it costs more than the balance. Gifts on other pages keep their flags.
                        if (balance >= item.price) {
                            for (TENCENT_LIST tencentList : datas.get(pos)) {
                                tencentList.isSelected = false;
                            }
                            item.isSelected = true;
                        }

                        // A price equal to the balance counts as affordable. Above it, the
                        // recharge prompt opens and the listener is not told, so the listener's
                        // last reported gift stays unchanged, as does the marked one.
                        if (balance < item.price) {
                            showDialog();
                        } else {
                            if (listener != null) {
                                listener.onGift(item.id, item.name, item.image, item.price, item.target_type);
                            }
                        }
                        // refresh this page's grid, not the last instantiated one
                        notifyDataSetChanged();

                    }
                });


            }
        };
        gridView.setAdapter(commonAdapter);
        ((ViewPager) view).addView(layout, 0);
        return layout;
    }

    /**
     * Builds a fresh recharge prompt on each call; cancel only dismisses it, while confirm opens
     * the coin page through DeepLinkingUtils and then dismisses.
     */
    private void showDialog() {
        final MengbiRechargeDialog mDialog = new MengbiRechargeDialog(mContext, "余额不足，请充值", mContext.getResources().getString(R.string.cancel), mContext.getResources().getString(R.string.confirm));
        mDialog.dialog_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mDialog.dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.dialog_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DeepLinkingUtils.gotoMyCoin(mContext, null, false);
                mDialog.dismiss();
            }

        });
        mDialog.show();
    }

    public void setListener(OnGiftListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the id, name, image, price and target type of a gift the balance covers; it is
     * never called for a gift priced above the balance.
     */
    public interface OnGiftListener {
        void onGift(String id, String name, String image, int price, String targetType);
    }
}
