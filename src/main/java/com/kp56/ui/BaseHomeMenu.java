/*
 * Builds a left SlidingMenu attached to the given activity and keeps its account area current. The
 * constructor configures the menu, then calls the subclass hooks initViews and showAccountInfo,
 * and only then registers on the default EventBus. After that, each CstmInfoRefreshEvent runs
 * showAccountInfo again on the main thread. The owner must call onDestroy to unregister this
 * object from the bus.
 */
package com.kp56.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.jauker.widget.BadgeView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.talsanex.R;
import com.talsanex.utils.common.UiUtils;
import com.talsanex.utils.device.DensityUtils;
import com.kp56.events.account.CstmInfoRefreshEvent;

import de.greenrobot.event.EventBus;

public abstract class BaseHomeMenu {

    protected BaseUI activity;
    protected SlidingMenu menu;
    protected ImageView headerView, adView;
    protected View menuPersonalFortune;
    protected View menuPointsMall;
    protected View menuAboutUs;
    protected View menuNotiCenter;
    protected View menuOrderRecord;

    public BaseHomeMenu(BaseUI activity) {
        this.activity = activity;
        // initViews and showAccountInfo run inside this constructor, before any subclass field
        // initializers have run, so those hooks cannot rely on fields the subclass sets in its
        // declarations.
        init();
        // Registration happens after the first showAccountInfo, so refresh events posted during
        // construction are not delivered here.
        EventBus.getDefault().register(this);
    }

    public boolean isMenuShowing() {
        return menu.isMenuShowing();
    }

    public void toggle() {
        menu.toggle();
    }

    private void init() {
        menu = new SlidingMenu(activity);
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        menu.setShadowWidthRes(R.dimen.slide_shadow_width);
        menu.setShadowDrawable(R.drawable.shadow_left);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeEnabled(true);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
        initViews();
        showAccountInfo();
    }

    protected abstract void initViews();

    protected void goUI(Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        activity.startActivity(intent);
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(CstmInfoRefreshEvent event) {
        showAccountInfo();
    }

    protected abstract void showAccountInfo();

    /**
     * Turns the badge into a small dot: the text is empty and the size is a fixed 8 dp square
     * converted to pixels, offset from the target's corner.
     */
    protected void showNews(View target, BadgeView news) {
        news.setTargetView(target);
        news.setText("");
        int size = DensityUtils.dip2px(8);
        news.setWidth(size);
        news.setHeight(size);
        news.setBadgeMargin(8, 4, 0, 0);
        UiUtils.visible(news);
    }
}
