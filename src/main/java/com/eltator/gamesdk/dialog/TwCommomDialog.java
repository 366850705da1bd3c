/*
 * A configurable message dialog with up to two buttons, built on BaseDialogFragment. Callers chain
 * the setters before showing to store the title, content, button texts, listeners and flags.
 * initView reads these values once, when the view is built, looking each view up by resource name
 * through TwUtils.addRInfo, and onStart sizes the window. Setter calls made after the view exists
 * do not update it.
 */
package com.eltator.gamesdk.dialog;

import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.utils.TwUtils;

public class TwCommomDialog extends BaseDialogFragment {

	/**
	 * The mType value that makes the landscape window 75% of the screen width instead of 75% of
	 * the screen height.
	 */
	public static final int LANDSCAPE_BIG = 1;
	private TextView eltator_tv_dialog_title;
	private TextView eltator_tv_dialog_content;
	/**
	 * 左右回调
	 */
	private View.OnClickListener liftClickListener;
	private View.OnClickListener rightClickListener;

	/**
	 * 右按钮
	 */
	private String rightBtnText;
	/**
	 * 左按钮
	 */
	private String leftBtnText;

	/**
	 * 内容
	 */
	private String content;
	/**
	 * 标题
	 */
	private String title;
	/**
	 * Content text size in dip; -1 keeps the size from the layout.
	 */
	private int mContentSize = -1;
	private boolean isShowOneBtn = false;
	/**
	 * Hides both buttons, which makes isShowOneBtn irrelevant.
	 */
	private boolean isHiddenAllBtn = false;
	/**
	 * 控制展示样式
	 */
	private int mType = 0;

	private TextView eltator_tv_dialog_lift;
	private TextView eltator_tv_dialog_right;
	private View.OnClickListener eltator_Click_titleListern;
	private TextView mTextViewRequestId;
	private String mRequestId;

	@Override
	public void initView(View view) {

		// 初始化按钮数据
		if (TextUtils.isEmpty(leftBtnText)) {
			leftBtnText = "确定";
		}
		if (TextUtils.isEmpty(rightBtnText)) {
			rightBtnText = "取消";
		}


        mTextViewRequestId = view.findViewById(TwUtils.addRInfo(getActivity(),"id","eltator_tv_request_id"));
        // The request-id view is null-checked, so a layout without it still works; the view keeps
        // its layout visibility unless an id was given.
        if (!TextUtils.isEmpty(mRequestId) && mTextViewRequestId != null) {
			mTextViewRequestId.setVisibility(View.VISIBLE);
			mTextViewRequestId.setText("requestId = "+mRequestId);
		}

		eltator_tv_dialog_title = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_dialog_title"));
		if (!TextUtils.isEmpty(title))
			eltator_tv_dialog_title.setText(title);
		if(eltator_Click_titleListern != null)
			eltator_tv_dialog_title.setOnClickListener(eltator_Click_titleListern);

		eltator_tv_dialog_content = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_dialog_content"));
		// The size is applied in dip units, e.g. 14 gives 14dp text whatever the screen density.
		if(mContentSize != -1){
			eltator_tv_dialog_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP,mContentSize);
		}
		eltator_tv_dialog_content.setText(content);
		// Lets long content scroll inside the TextView.
		eltator_tv_dialog_content.setMovementMethod(ScrollingMovementMethod.getInstance());

		eltator_tv_dialog_lift = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_dialog_lift"));
		eltator_tv_dialog_lift.setText(leftBtnText);

		// Without a caller listener, each button just closes the dialog; a caller listener
		// replaces that, so it must dismiss the dialog itself if it should close.
		if (liftClickListener != null) {
			eltator_tv_dialog_lift.setOnClickListener(liftClickListener);
		} else {
			eltator_tv_dialog_lift.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TwCommomDialog.this.dismiss();
				}
			});

		}

		eltator_tv_dialog_right = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_dialog_right"));
		eltator_tv_dialog_right.setText(rightBtnText);
		if (rightClickListener != null) {
			eltator_tv_dialog_right.setOnClickListener(rightClickListener);
		} else {
			eltator_tv_dialog_right.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					TwCommomDialog.this.dismiss();
				}
			});
		}

		// One-button mode keeps only the left button.
		if (isShowOneBtn) {

			eltator_tv_dialog_right.setVisibility(View.GONE);
		}
		if (isHiddenAllBtn) {
			eltator_tv_dialog_lift.setVisibility(View.GONE);
			eltator_tv_dialog_right.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroyView() {
		// Listeners are released with the view, so if the view is rebuilt, initView installs the
		// plain dismiss handlers instead of the caller's.
		super.onDestroyView();
		liftClickListener = null;
		rightClickListener = null;
		eltator_Click_titleListern = null;
	}



	/**
	 * 设置是否可取消dialog
	 */
	public TwCommomDialog setDiaCancelable(boolean cancelable) {
		super.setCancelable(cancelable);
		return this;
	}

	/**
	 * 设置dialog 样式,展示的样式
	 */
	public TwCommomDialog setDisplayType(int type){
		this.mType = type;
		return this;
	}

	@Override
	public void onStart() {
		super.onStart();

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		try {
			// Fixed dimension resources win when both are positive; a missing resource throws and
			// falls through to screen-based sizing.
			float width = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "eltator_common_dialog_width"));
			float height = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen", "eltator_common_dialog_height"));
			if (width > 0 && height > 0) {
				getDialog().getWindow().setLayout((int) width, (int) height);
				return;
			}
		} catch (Exception e) {

		}

		if (getDialog() != null && getDialog().getWindow() != null) {
			// Sizes are fractions of the screen: on a 1920x1080 landscape screen the default type
			// gets 810x756 (75% and 70% of the height) and LANDSCAPE_BIG gets 1440x756, while a
			// 1080x1920 portrait screen gets 810x756 from the width.
			if (dm.widthPixels > dm.heightPixels) {// 横向
				if (mType == LANDSCAPE_BIG){
					getDialog().getWindow().setLayout((int)(dm.widthPixels * 0.75F), (int)(dm.heightPixels * 0.7F));
				} else {
					getDialog().getWindow().setLayout((int)(dm.heightPixels * 0.75F), (int)(dm.heightPixels * 0.7F));
				}
			} else {
				getDialog().getWindow().setLayout((int)(dm.widthPixels * 0.75F), (int)(dm.widthPixels * 0.7F));
			}
		}
	}

	@Override
	public void dismiss() {
		// Every dismissal, including the default button handlers, takes the allowing-state-loss
		// path, so closing after the activity has saved its state does not throw.
		super.dismissAllowingStateLoss();
	}

	@Override
	public String getLayoutId() {
		return "eltator_dialog_commom";
	}

	/**
	 * Shown as a "requestId = ..." line when non-empty.
	 */
	public TwCommomDialog setRequestId(String requestId) {
		mRequestId = requestId;
		return this;
	}

	public TwCommomDialog setRightClickListener(View.OnClickListener rightClickListener) {
		this.rightClickListener = rightClickListener;
		return this;

	}

	public TwCommomDialog setLiftClickListener(View.OnClickListener liftClickListener) {
		this.liftClickListener = liftClickListener;
		return this;
	}



	public TwCommomDialog setContentTextSize(int contentTextSize){
		this.mContentSize = contentTextSize;
		return this;
	}

	/**
	 * The title is clickable only when a listener is set here before the view is built.
	 */
	public TwCommomDialog setClickTitleListern(View.OnClickListener listern) {
		this.eltator_Click_titleListern = listern;
		return this;
	}


	public TwCommomDialog setTitle(String title) {
		this.title = title;
		return this;
	}

	public TwCommomDialog setRightBtnText(String rightBtnText) {
		this.rightBtnText = rightBtnText;
		return this;
	}

	public TwCommomDialog setLeftBtnText(String leftBtnText) {
		this.leftBtnText = leftBtnText;
		return this;
	}

	public TwCommomDialog setContent(String content) {
		this.content = content;
		return this;
	}

	public TwCommomDialog setShowOneBtn(boolean showOneBtn) {
		isShowOneBtn = showOneBtn;
		return this;
	}

	public TwCommomDialog setHiddenAllBtn(boolean hiddenAllBtn) {
		isHiddenAllBtn = hiddenAllBtn;
		return this;
	}
}
