/*
 * Builds the main screen's bottom tab bar from the current theme's tab items and switches between
 * the fragments those tabs deep-link to. initTab clears the bar, paints its background, adds one
 * CustomTabBarView per item with an equal share of the screen width, and selects a tab.
 * onTabSelected hides the existing tab fragments, creates the chosen one on first use or shows it,
 * commits, and restyles every tab's icon and text colour. mTabFragments, mTabBarItem and
 * mChildViewList are indexed in step. Bus messages refresh the cart count, jump to a tab, or
 * remove all tab fragments and rebuild the bar after a theme or site change.
 */
package module.home.fragment;

import android.annotation.TargetApi;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import appcore.api.theme.THEMEDATA;
import appcore.api.theme.TabBarItem;
import appcore.model.ThemeCenter;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.sysadex.aiyinsimeng.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.brarilia.CustomMessageConstant;
import module.home.view.CustomTabBarView;

import brarilia.SESSION;
import brarilia.model.CartInfoModel;
import brarilia.model.ConfigInfoModel;
import brarilia.protocol.EcCartGetApi;

public class MainCustomTabFragment extends Fragment implements HttpApiResponse {
    /**
     * Reassigned each time a transaction starts; it does not outlive the handler that begins it.
     */
    private FragmentTransaction mTransaction;
    private FragmentManager mFragmentManager;
    /**
     * One slot per tab item, null until that tab is first selected. initTab allocates a fresh
     * array, so the event handlers remove the existing fragments before calling it; otherwise the
     * references would be lost.
     */
    private Fragment[] mTabFragments;

    // 自定义bottomTab
    private CartInfoModel mCartInfoModel;
    private LinearLayout mTabLinear;
    private ArrayList<CustomTabBarView> mChildViewList = new ArrayList<CustomTabBarView>();
    private ArrayList<TabBarItem> mTabBarItem;
    /**
     * Integer share of the screen width, for example 1080 px over 4 tabs gives 270 px each, while
     * 1080 over 7 gives 154 px and leaves 2 px unused.
     */
    private int mTabWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.custom_toolbar, container, false);
        mFragmentManager = getFragmentManager();
        init(mainView);
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        return mainView;
    }

    private void init(View view) {
        mTabLinear = (LinearLayout) view.findViewById(R.id.main_tool_bg);
        initTab(false);
        mCartInfoModel = new CartInfoModel(getActivity());
    }

    /***
     * bottomBar 分配tab width
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initTab(boolean isGotoIndex) {
        // Without a loaded theme nothing is rebuilt and no tab is selected, so the bar keeps its
        // current views.
        if (ThemeCenter.getInstance() != null && ThemeCenter.getInstance().getTheme() != null) {
            mTabLinear.removeAllViews();
            mChildViewList.clear();
            THEMEDATA theme = ThemeCenter.getInstance().getTheme();
            if (ThemeCenter.getInstance().getTabBackgroundImage() != null) {
                Drawable drawable = new BitmapDrawable(ThemeCenter.getInstance().getTabBackgroundImage());
                mTabLinear.setBackground(drawable);
            } else {
                mTabLinear.setBackgroundColor(ThemeCenter.getInstance().getTabBgColor());
            }
            mTabBarItem = theme.tabBar.items;
            // An empty item list leaves the bar cleared with no tabs and does not allocate a new
            // fragment array.
            if (mTabBarItem.size() > 0) {
                DisplayMetrics dm = this.getResources().getDisplayMetrics();
                mTabWidth = dm.widthPixels / mTabBarItem.size();
                mTabFragments = new Fragment[mTabBarItem.size()];
                CustomTabBarView childView;
                for (int i = 0; i < mTabBarItem.size(); i++) {
                    // A final copy of the index is needed because the click listener captures it.
                    final int position = i;
                    childView = (CustomTabBarView) View.inflate(getActivity(), R.layout.custom_toolbar_item, null);
                    childView.setTabWidth(mTabWidth);
                    childView.setLink(mTabBarItem.get(position).link);
                    childView.setText(mTabBarItem.get(position).title);
                    childView.setIcon(mTabBarItem.get(position).image.normal);
                    childView.setTextColor(ThemeCenter.getInstance().getTabTextColorNormal());
                    childView.setTag(position);
                    childView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onTabSelected(position);
                        }
                    });
                    mChildViewList.add(childView);
                    mTabLinear.addView(childView);
                }

                // When isGotoIndex is set, the first tab whose link contains "://goto/index" is
                // selected, and tab 0 is used when no link matches.
                if (isGotoIndex) {
                    boolean isHasGotoIndex = false;
                    for (int i = 0; i < mTabBarItem.size(); i++) {
                        if (mTabBarItem.get(i).link.contains("://goto/index")) {
                            onTabSelected(i);
                            isHasGotoIndex = true;
                            break;
                        }
                    }
                    if (!isHasGotoIndex) {
                        onTabSelected(0);
                    }
                } else {
                    onTabSelected(0);
                }
            }
        }
    }

    private void onTabSelected(int position) {
        mTransaction = mFragmentManager.beginTransaction();
        hideFragments(mTransaction);
        // Only an existing fragment goes through mTransaction, by being shown; a fragment created
        // here is not added to this transaction by this code.
        if (mTabFragments[position] == null) {
            mTabFragments[position] = DeepLinkingUtils.getDeeplinkFragment(getActivity(), mFragmentManager, mTabBarItem.get(position).link);
        } else {
            mTransaction.show(mTabFragments[position]);
        }
        // If the link yields no fragment, the hides are never committed and the tab styling is
        // left unchanged, so the previous tab stays visible and marked selected.
        if (mTabFragments[position] != null) {
            // commitAllowingStateLoss lets the switch go through even after the activity has saved
            // its state, for example when a bus event arrives while it is stopped.
            mTransaction.commitAllowingStateLoss();
            for (int i = 0; i < mChildViewList.size(); i++) {
                if (i == position) {
                    mChildViewList.get(i).setIcon(mTabBarItem.get(i).image.selected);
                    mChildViewList.get(i).setTextColor(ThemeCenter.getInstance().getTabTextColorSelected());
                } else {
                    mChildViewList.get(i).setIcon(mTabBarItem.get(i).image.normal);
                    mChildViewList.get(i).setTextColor(ThemeCenter.getInstance().getTabTextColorNormal());
                }
            }
        }

    }

    private void hideFragments(FragmentTransaction transaction) {
        for (int i = 0; i < mTabFragments.length; i++) {
            if (mTabFragments[i] != null) {
                transaction.hide(mTabFragments[i]);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty session token counts as logged out here and hides every tab's count badge; the
        // theme and site handlers use getIsLogin for the same decision.
        if (!SESSION.getInstance().getToken().equals("")) {
            mCartInfoModel.info(this);
        } else {
            for (int i = 0; i < mChildViewList.size(); i++) {
                mChildViewList.get(i).setCountViewGone();
            }
        }
    }

    public void onEvent(Object event) {
        // Every bus event delivered here is treated as an android.os.Message.
        Message message = (Message) event;
        if (message.what == CustomMessageConstant.SHOP_CART_COUNT_CHANGE) {
            mCartInfoModel.info(this);
        } else if (message.what == CustomMessageConstant.OPEN_PROFILE) {
            // There is no break, so if several links contain "://goto/home" each one is selected
            // in turn and the last one ends up shown.
            for (int i = 0; i < mTabBarItem.size(); i++) {
                if (mTabBarItem.get(i).link.contains("://goto/home")) {
                    onTabSelected(i);
                }
            }
        } else if (message.what == CustomMessageConstant.MAIN_TAB_TO_HOME) {
            // Removes every tab fragment and clears its slot so that initTab(true) can rebuild the
            // bar and select the index tab.
            mTransaction = mFragmentManager.beginTransaction();
            for (int i = 0; i < mTabFragments.length; i++) {
                if (mTabFragments[i] != null) {
                    mTransaction.remove(mTabFragments[i]);
                    mTabFragments[i] = null;
                }
            }
            mTransaction.commitAllowingStateLoss();
            initTab(true);
        } else if (message.what == CustomMessageConstant.MAIN_TAB_TO_CATEGORY) {
            // Selects the second tab by position, whatever its link points to.
            onTabSelected(1);
        } else if (message.what == CustomMessageConstant.CHANGE_THEME) {
            // After a theme change all tab fragments are removed, the bar is rebuilt on tab 0, and
            // the cart badge is requested again because the new tab views start without a count.
            mTransaction = mFragmentManager.beginTransaction();
            for (int i = 0; i < mTabFragments.length; i++) {
                if (mTabFragments[i] != null) {
                    mTransaction.remove(mTabFragments[i]);
                    mTabFragments[i] = null;
                }
            }
            mTransaction.commitAllowingStateLoss();
            initTab(false);
            if (SESSION.getInstance().getIsLogin()) {
                mCartInfoModel.info(this);
            } else {
                for (int i = 0; i < mChildViewList.size(); i++) {
                    mChildViewList.get(i).setCountViewGone();
                }
            }
        } else if (message.what == CustomMessageConstant.PREVIE_SITE) {
            // The config reply also comes back through OnHttpResponse, which ignores it because it
            // is not an EcCartGetApi.
            ConfigInfoModel configInfoModel = new ConfigInfoModel(getActivity());
            configInfoModel.getConfigInfo(this);
            mTransaction = mFragmentManager.beginTransaction();
            for (int i = 0; i < mTabFragments.length; i++) {
                if (mTabFragments[i] != null) {
                    mTransaction.remove(mTabFragments[i]);
                    mTabFragments[i] = null;
                }
            }
            mTransaction.commitAllowingStateLoss();
            initTab(false);
            if (SESSION.getInstance().getIsLogin()) {
                mCartInfoModel.info(this);
            } else {
                for (int i = 0; i < mChildViewList.size(); i++) {
                    mChildViewList.get(i).setCountViewGone();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcCartGetApi.class) {
            int num = 0;
            // Sums the amount of every goods entry in every cart, for example amounts 2 and 3 in
            // one cart and 1 in another give 6.
            for (int i = 0; i < mCartInfoModel.cart.size(); i++) {
                for (int j = 0; j < mCartInfoModel.cart.get(i).goods.size(); j++) {
                    num = num + mCartInfoModel.cart.get(i).goods.get(j).amount;
                }
            }
            for (int i = 0; i < mChildViewList.size(); i++) {
                // The same total is passed to every tab view; each CustomTabBarView decides how to
                // show it.
                mChildViewList.get(i).setCount(num);
            }
        }
    }
}
