/*
 * Fills the slide-out home menu for this app on top of BaseHomeMenu. It inflates the menu layout,
 * binds the item fields plus a game-center entry, and sends every click through one listener that
 * opens the matching screen. showAccountInfo sets the avatar's image level from the cached
 * customer level.
 */
package com.kp56.d.ui.settings;

import android.view.View;
import android.widget.ImageView;

import com.kp56.d.R;
import com.kp56.d.biz.account.AccountManager;
import com.kp56.d.model.account.CstmInfo;
import com.kp56.d.ui.account.AccountUI;
import com.kp56.d.ui.account.FortuneUI;
import com.kp56.d.ui.order.RecordUI;
import com.kp56.net.KpSession;
import com.kp56.ui.BaseHomeMenu;
import com.kp56.ui.BaseUI;
import com.kp56.ui.settings.NoticeUI;

public class HomeMenu extends BaseHomeMenu implements View.OnClickListener {

	private View menuGameCenter;

	public HomeMenu(BaseUI activity) {
		super(activity);
	}

	@Override
	protected void initViews() {
		menu.setMenu(R.layout.home_menu);
		// Apart from menuGameCenter, the assigned fields are declared in the base class.
		headerView = (ImageView) menu.findViewById(R.id.home_avatar);
		menuOrderRecord = menu.findViewById(R.id.menu_record_history);
		menuPersonalFortune = menu.findViewById(R.id.menu_personal_fortune);
		menuPointsMall = menu.findViewById(R.id.menu_points_mall);
		menuGameCenter = menu.findViewById(R.id.menu_game_center);
		menuNotiCenter = menu.findViewById(R.id.menu_notice);
		menuAboutUs = menu.findViewById(R.id.menu_about_us);
		adView = (ImageView) menu.findViewById(R.id.ad_img);

		menu.findViewById(R.id.home_account_layout).setOnClickListener(this);
		menuOrderRecord.setOnClickListener(this);
		menuPersonalFortune.setOnClickListener(this);
		menuPointsMall.setOnClickListener(this);
		menuGameCenter.setOnClickListener(this);
		menuNotiCenter.setOnClickListener(this);
		menuAboutUs.setOnClickListener(this);
		adView.setOnClickListener(this);
	}

	@Override
	protected void showAccountInfo() {
		// When logged in with no cached customer info, this starts a query instead of drawing, and
		// the avatar is left unchanged in that call. When logged out, the level is reset to 0.
		if (KpSession.getInstance().isLoggedIn()) {
			CstmInfo info = (CstmInfo) KpSession.getInstance().getCstmInfo();
			if (info == null) {
				AccountManager.getInstance().queryCstmInfo();
			} else {
				headerView.setImageLevel(info.level);
			}
		} else {
			headerView.setImageLevel(0);
		}
	}

	@Override
	public void onClick(View v) {
		// About-us always opens; every other item opens only when activity.isNeedLogin() returns
		// false.
		if (R.id.menu_about_us == v.getId() || !activity.isNeedLogin()) {
			switch (v.getId()) {
			case R.id.home_account_layout:
				goUI(AccountUI.class);
				break;
			case R.id.menu_record_history:
				goUI(RecordUI.class);
				break;
			case R.id.menu_personal_fortune:
				goUI(FortuneUI.class);
				break;
			case R.id.menu_points_mall:
				goUI(MallUI.class);
				break;
			case R.id.menu_game_center:
				goUI(GameUI.class);
				break;
			case R.id.menu_notice:
				goUI(NoticeUI.class);
				break;
			case R.id.menu_about_us:
				goUI(AboutUI.class);
				break;
			}
		}
	}

}
