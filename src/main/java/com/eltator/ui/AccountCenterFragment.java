/*
 * Builds and runs the account center page: it inflates its layout once, sends every clickable
 * entry to one click handler, and most entries replace the parent container with a sub-page kept
 * on the back stack, while others start a QR scan, show a toast or pass logout to the plugin
 * listener. Which entries show is decided from the session object TwBaseInfo.gSessionObj, the init
 * response cached in SPUtils under "INITLOGINDATA" and the SDK's init-before data. VIP details
 * arrive through updateVipInfo, which keeps vipInfo and pointsDesc for the equity and points-rule
 * clicks to use later. On resume a one-shot "jump" argument can replay the bind-phone or
 * delete-account click.
 */
package com.eltator.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.model.InitBean;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.VipInfoBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.JsonUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.zxing.IQRScanSuccessListener;

/**
 * Serves as the click listener and the checkbox listener for its own views, and its
 * AccountViewModel is built in provide() with this fragment as the view.
 */
public class AccountCenterFragment extends AbsFragmentController<AccountViewModel>
		implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	public static final String TAG = "AccountFragment";
	//帐号升级
	private RelativeLayout accountUpgradeLayout;
	//绑定/更换手机号
	private RelativeLayout bindPhoneLayout;
	//修改密码
	private RelativeLayout updatePasswordLayout;
	//法律条文
	private RelativeLayout lawArticleLayout;
	//隐藏浮标
	private RelativeLayout hideFloatLayout;
	//注销游玩账号
	private RelativeLayout deleteAccountLayout;
	//切换帐号
	private RelativeLayout logoutLayout;
	//充值记录
	private TextView rechargeRecordText;
	//扫码登录
	private TextView scanText;
	//查看当前权益
	private TextView checkEquityText;
	//看积分规则
	private ImageView integralRuleImage;
	//下次自动登录
	private CheckBox autoLoginCheckBox;

	//绑定手机
	private TextView bindPhoneText;
	/**
	 * These four views make up the VIP header and are filled only by updateVipInfo.
	 */
	private TextView integralText;
	private TextView vipText;
	private ProgressBar vipProgressBar;
	private TextView progressText;


	//vip信息
	private VipInfoBean vipInfo;

	/**
	 * Holds the inflated layout after the first onCreateView, so later calls, such as returning
	 * from a sub-page on the back stack, reuse the same views and listeners instead of inflating
	 * again.
	 */
	private View rootView;

	//积分规则
	private String pointsDesc;

	/**
	 * The phone label is set both ways, recharge record is shown or hidden, and scan login and
	 * delete account are only ever made visible here, so they keep their layout default otherwise.
	 * Any exception is printed and skips the remaining steps instead of breaking view creation.
	 */
	private void refreshViews() {

		try {
			//web绑定过就提示换绑，未绑定过就提示绑定手机号
			if (TwBaseInfo.gSessionObj.getBindPhone() == 1) {
				bindPhoneText.setText("换绑手机");
			} else {
				bindPhoneText.setText("绑定手机");
			}
			// An empty string is the default when nothing is cached, and in that case the scan and
			// recharge entries keep their layout state.
			String data = (String) SPUtils.get(getActivity(), "INITLOGINDATA", "");
			if (!TextUtils.isEmpty(data)) {
				InitBean initBean = (InitBean) JsonUtils.fromJson(data, InitBean.class);
				// Each level of the parsed bean may be null, so the chain is checked before the
				// switches are read.
				if (initBean != null && initBean.getData() != null && initBean.getData().getUiConfig() != null) {
					//是否显示扫码登录，默认不显示，当为1的时候显示
					if (initBean.getData().getUiConfig().getScanSwitch() == 1) {
						scanText.setVisibility(View.VISIBLE);
					}
					//是否显示充值记录，默认显示，当为0的时候就不显示
					if (initBean.getData().getUiConfig().getRechargeRecordDisplaySwitch() == 0) {
						rechargeRecordText.setVisibility(View.GONE);
					} else {
						rechargeRecordText.setVisibility(View.VISIBLE);
					}
				}
			}

			//判断是否显示注销游玩账号
			InitBeforeBean initBeforeBean = TwConnectSDK.getInstance().getInitBeforeBean();
			// Delete account is shown only when winSwitch is 1; any other value, or missing data,
			// leaves the layout's own visibility.
			if (initBeforeBean != null && initBeforeBean.getData() != null && initBeforeBean.getData().getLogoutDetail() != null) {
				if (initBeforeBean.getData().getLogoutDetail().getWinSwitch() == 1) {
					deleteAccountLayout.setVisibility(View.VISIBLE);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The bind-phone and change-password clicks put their navigation in onResult, so the page
	 * switch waits until viewModel.loadLoginInfo calls back.
	 */
	public interface ActionCallback {

		void onResult();
	}

	/**
	 * Values of the "jump" argument that onResume checks to open a page on arrival.
	 */
	public static final String BIND_PHONE_TARGET = "bind_phone";
	public static final String DELETE_ACCOUNT_TARGET = "delete_account";

	@Override
	public void onClick(final View v) {

		// Every sub-page replaces the container that holds this fragment, so it takes this page's
		// place and the back stack entry brings this page back on return.
		final ViewGroup parent = (ViewGroup) getView().getParent();
		if (v == accountUpgradeLayout) {
			LogReportUtils.getDefault().onIntervalReport("210");
			//绑定手机后才能进行账号升级
			if (TwBaseInfo.gSessionObj.getBindPhone() == 1) {
				// commitAllowingStateLoss commits even after the activity state has been saved,
				// where commit() would throw, at the cost that the change may be lost if that
				// state is restored.
				getFragmentManager()
						.beginTransaction()
						.replace(parent.getId(), new AccountUpgradeView())
						.addToBackStack("AccountUpgradeFragment").commitAllowingStateLoss();

			} else {

				ToastUtils.toastShow(getActivity(), "请先绑定手机再进行账号升级");

				LogReportUtils.getDefault().onIntervalReport("220");
				getFragmentManager()
						.beginTransaction()
						.replace(parent.getId(), new BindPhoneFragment())
						.addToBackStack("BindPhoneFragment").commitAllowingStateLoss();
			}
			
		} else if (v == bindPhoneLayout) {
			//切换手机号
			viewModel.loadLoginInfo(getActivity(), TwBaseInfo.gSessionObj.getSessionid(), new ActionCallback() {

				// bindPhone is read again here at callback time, so the choice between rebinding
				// and first binding uses the session as it stands after loadLoginInfo, not as it
				// was at the click.
				@Override
				public void onResult() {

					if (TwBaseInfo.gSessionObj.getBindPhone() == 1) {
						LogReportUtils.getDefault().onIntervalReport("830");
						//换绑手机
						getFragmentManager()
								.beginTransaction()
								.replace(parent.getId(), new ReplaceBindPhoneFragment())
								.addToBackStack("ReplaceBindPhoneFragment")
								.commitAllowingStateLoss();
					} else {
						LogReportUtils.getDefault().onIntervalReport("300");
						//绑定手机号
						getFragmentManager()
								.beginTransaction()
								.replace(parent.getId(), new BindPhoneFragment())
								.addToBackStack("BindPhoneFragment").commitAllowingStateLoss();
					}
				}
			});
			
		} else if (v == updatePasswordLayout) {
			LogReportUtils.getDefault().onIntervalReport("260");

			//修改密码
			viewModel.loadLoginInfo(getActivity(), TwBaseInfo.gSessionObj.getSessionid(), new ActionCallback() {

				@Override
				public void onResult() {

					getFragmentManager().
							beginTransaction().
							replace(parent.getId(), new ModifyPasswordFragment())
							.addToBackStack("ModifyPasswordFragment")
							.commitAllowingStateLoss();
				}
			});
			
		} else if (v == lawArticleLayout) {

			getFragmentManager().
					beginTransaction().
					replace(parent.getId(), new LawArticleFragment())
					.addToBackStack("LawArticleFragment")
					.commitAllowingStateLoss();
			
		} else if (v == hideFloatLayout) {

			getFragmentManager().
					beginTransaction().
					replace(parent.getId(), new HiddenFloatFragment())
					.addToBackStack("HiddenFloatFragment")
					.commitAllowingStateLoss();
			
		} else if (v == deleteAccountLayout) {

			LogReportUtils.getDefault().onIntervalReport("370");


			getFragmentManager().
					beginTransaction().
					replace(parent.getId(), new DeleteAccountFragment())
					.addToBackStack("DeleteAccountFragment")
					.commitAllowingStateLoss();

			
		} else if (v == logoutLayout) {

			LogReportUtils.getDefault().onIntervalReport("625");


			logout();
		} else if (v == rechargeRecordText) {

			LogReportUtils.getDefault().onIntervalReport("170");


			getFragmentManager().
					beginTransaction().
					replace(parent.getId(), new RechargeRecordFragment())
					.addToBackStack("RechargeRecordFragment")
					.commitAllowingStateLoss();
		} else if (v == checkEquityText) {


			// Until updateVipInfo has run, vipInfo is null and the bundle carries that null.
			AbsFragmentController vipMemberFragment = new VipMemberFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("VipInfoBean", vipInfo);
			vipMemberFragment.setArguments(bundle);
			getFragmentManager().
					beginTransaction().
					replace(parent.getId(), vipMemberFragment)
					.addToBackStack("VipMemberFragment")
					.commitAllowingStateLoss();

		} else if (v == integralRuleImage) {


			// pointsDesc is used as the page URL; it stays null until a VIP response with data
			// arrives, and then the toast is shown instead.
			if (!TextUtils.isEmpty(pointsDesc)) {

				LogReportUtils.getDefault().onIntervalReport("890");


				AbsFragmentController controller = new ChildPageWebViewFragment();

				Bundle bundle = new Bundle();
				bundle.putString("url", pointsDesc);
				bundle.putString("title", "积分规则");

				controller.setArguments(bundle);

				getFragmentManager().
						beginTransaction().
						replace(parent.getId(), controller)
						.addToBackStack("ChildPageWebViewFragment")
						.commitAllowingStateLoss();
			} else {
				ToastUtils.toastShow(getActivity(), "积分规则链接没配置");
			}


		} else if (v == scanText) {
			scanQrCode();
		}
	}

	/**
	 * The side menu dialog is looked up by its tag in the activity's fragment manager and
	 * dismissed when present, so it does not stay above the scanner.
	 */
	private void scanQrCode() {

		//先关闭侧边栏

		DialogFragment dialogFragment = (DialogFragment) getActivity().getFragmentManager().findFragmentByTag("HomeMenuDialogFragment");

		if (dialogFragment != null) {
			dialogFragment.dismiss();
		}


		// The scan listener only logs; a result of 0 means login succeeded, and no page state
		// changes on any callback.
		TwConnectSDK.getInstance().startQRScan(getActivity(), new IQRScanSuccessListener() {
			@Override
			public void onScanResult(int result) {
				Log.e("eltator", "扫码result = " + result);
				//0为登录成功
				if (result == 0) {
					Log.e("eltator", "扫码登录成功");
				}
			}

			@Override
			public void onClose() {
				Log.e("eltator", "关闭扫码页面");
			}

			@Override
			public void onFail(int errorCode, String errorMessage) {
				Log.e("eltator", "打开摄像头失败：" + errorCode + "  " + errorMessage);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are looked up and listeners attached only on the first call; the steps after this
		// block run on every call.
		if (rootView == null) {
			// TwUtils.addRInfo looks up a resource id by type and name at runtime, here the layout
			// and below each view id.
			rootView = inflater.inflate(
					TwUtils.addRInfo(getActivity(),
							"layout",
							"eltator_fragment_account"
					),
					container,
					false
			);
			accountUpgradeLayout = (RelativeLayout) rootView.findViewById(
					TwUtils.addRInfo(getActivity(),
							"id",
							"eltator_rl_account_upgrade"));

			bindPhoneLayout = (RelativeLayout) rootView.findViewById(
					TwUtils.addRInfo(getActivity(),
							"id",
							"eltator_rl_binding_phone"));

			updatePasswordLayout = (RelativeLayout) rootView.findViewById(
					TwUtils.addRInfo(getActivity(),
							"id",
							"eltator_rl_update_password"));

			lawArticleLayout = (RelativeLayout) rootView.findViewById(
					TwUtils.addRInfo(getActivity(),
							"id",
							"eltator_rl_law_article"));

			hideFloatLayout = (RelativeLayout) rootView.findViewById(
					TwUtils.addRInfo(getActivity(),
							"id",
							"eltator_rl_hide_float_view"));

			deleteAccountLayout = (RelativeLayout) rootView.findViewById(
					TwUtils.addRInfo(getActivity(),
							"id",
							"eltator_rl_account_delete"));

			logoutLayout = (RelativeLayout) rootView.findViewById(
					TwUtils.addRInfo(getActivity(),
							"id",
							"eltator_rl_account_logout"));
			//充值记录
			rechargeRecordText = (TextView) rootView.findViewById(TwUtils.addRInfo(getActivity(),
					"id",
					"eltator_tv_recharge_record"));

			//扫码登录
			scanText = (TextView) rootView.findViewById(TwUtils.addRInfo(getActivity(),
					"id",
					"eltator_tv_scan"));

			checkEquityText = (TextView) rootView.findViewById(TwUtils.addRInfo(getActivity(),
					"id",
					"eltator_tv_check_equity"));

			integralRuleImage = (ImageView) rootView.findViewById(TwUtils.addRInfo(getActivity(),
					"id",
					"eltator_iv_integral_rule"));

			autoLoginCheckBox = (CheckBox) rootView.findViewById(TwUtils.addRInfo(getActivity(),
					"id",
					"eltator_cb_auto_login"));

			bindPhoneText = (TextView) rootView.findViewById(TwUtils.addRInfo(getActivity(),
					"id",
					"eltator_tv_bind_phone"));
			integralText = (TextView) rootView.findViewById(TwUtils.addRInfo(getActivity(),
					"id",
					"eltator_tv_integral"));
			vipText = (TextView) rootView.findViewById(TwUtils.addRInfo(getActivity(),
					"id",
					"eltator_tv_vip"));
			vipProgressBar = (ProgressBar) rootView.findViewById(TwUtils.addRInfo(getActivity(),
					"id",
					"eltator_pb_vip"));
			progressText = (TextView) rootView.findViewById(TwUtils.addRInfo(getActivity(),
					"id",
					"eltator_tv_progress"));


			// All clickable views share this listener, and onClick tells them apart by comparing
			// the view instance.
			accountUpgradeLayout.setOnClickListener(this);
			bindPhoneLayout.setOnClickListener(this);
			updatePasswordLayout.setOnClickListener(this);
			lawArticleLayout.setOnClickListener(this);
			hideFloatLayout.setOnClickListener(this);
			deleteAccountLayout.setOnClickListener(this);
			logoutLayout.setOnClickListener(this);
			checkEquityText.setOnClickListener(this);
			rechargeRecordText.setOnClickListener(this);
			scanText.setOnClickListener(this);
			integralRuleImage.setOnClickListener(this);

			// The listener is attached before the stored value is restored below, so setChecked
			// triggers onCheckedChanged only when the state actually changes, and that writes back
			// the same value just read.
			autoLoginCheckBox.setOnCheckedChangeListener(this);
		}

		// Runs on every view creation so the box matches the "isautologin" preference, which is
		// false when never stored.
		autoLoginCheckBox.setChecked((Boolean) SPUtils.get(getActivity(), "isautologin", false));
		//如果已经升级过，则隐藏账号升级入口
		if (TwBaseInfo.gSessionObj.getInfoBean() != null && TwBaseInfo.gSessionObj.getInfoBean().getData() != null) {
			if (TwBaseInfo.gSessionObj.getInfoBean().getData().isUpgrade()) {
				accountUpgradeLayout.setVisibility(View.GONE);
			}
		}


		// Visibility switches are rechecked on every view creation because the cached view keeps
		// whatever the previous pass set.
		refreshViews();

		// VIP data is requested again each time the view is created, so the header refreshes when
		// the user comes back to this page.
		viewModel.loadVipInfo();
		addViewInflateFinishReport(rootView, new String[]{"200"});
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.e("account", "onDestroyView");
	}

	@Override
	public void onResume() {
		super.onResume();

		// The jump runs the same path as a user tap, e.g. "bind_phone" clicks bindPhoneLayout,
		// which calls loadLoginInfo and then opens the bind or rebind page. The arguments are
		// cleared afterwards so later resumes do not repeat it.
		if (getArguments() != null) {
			String jump = getArguments().getString("jump");
			if (BIND_PHONE_TARGET.equals(jump)) {
				//绑定手机
				bindPhoneLayout.callOnClick();
			} else if (DELETE_ACCOUNT_TARGET.equals(jump)) {
				deleteAccountLayout.callOnClick();
			}
			getArguments().clear();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Stores the choice under "isautologin", the same key onCreateView reads to restore the
		// box.
		if (isChecked) {
			//自动登录
			SPUtils.put(getActivity(), "isautologin", true);
		} else {

			SPUtils.put(getActivity(), "isautologin", false);
		}
	}


	/**
	 * 更新vip信息
	 */
	public void updateVipInfo(VipInfoBean bean) {
		vipInfo = bean;
		if (bean.getData() == null) {
			return;
		}

		pointsDesc = bean.getData().getPointsDesc();

		//积分
		integralText.setText(bean.getData().getPoints() + "");
		//vip等级
		vipText.setText("当前等级" + bean.getData().getVipName());
		//vip进度
		vipProgressBar.setProgress((int) (bean.getData().getBar() * 100));
		//升级进度
		progressText.setText("还差" + bean.getData().getVipUpNeed() + "成长值可升级到" + bean.getData().getVipNextLevel());

	}

	/**
	 * 显示错误信息
	 */
	public void showErrorToast(int resultCode, String resultMsg, String requestId) {
		// Joins code, message and request id into one toast, e.g. code 1001 with request id abc
		// ends in "[requestId=abc]".
		ToastUtils.toastShow(getActivity(), "错误码：" + resultCode + "  " + resultMsg + "[requestId=" + requestId + "]");
	}

	/**
	 * 直接回调登出监听
	 */
	public void logout() {
		// Only notifies the plugin's result listener; this page clears no session or stored state
		// itself.
		SDKPlugin.getInstance().getPluginResultListener().onLogout();
	}

	@Override
	public AccountViewModel provide() {
		// Creates the view model bound to this fragment, which handles the loadLoginInfo and
		// loadVipInfo calls above.
		return new AccountViewModel(this);
	}
}
