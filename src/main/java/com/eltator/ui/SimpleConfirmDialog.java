/*
 * Shared confirm dialog with an optional title, a content text and confirm and cancel buttons,
 * configured through chained setters before show. getInstance hands out one static instance, so
 * settings left by an earlier caller stay until they are overwritten. initView applies the stored
 * fields: the buttons get fixed labels and dismiss the dialog when no listener is set, showOneBtn
 * hides the cancel button, and outside channels 1 and 68 and when isEltator is false, the title
 * background is recolored.
 */
package com.eltator.ui;

import android.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.utils.TWHttpUtils;
import com.eltator.gamesdk.utils.TwUtils;

public class SimpleConfirmDialog extends BaseDialogFragment {
    private View.OnClickListener confirmClickListener;
    private View.OnClickListener cancelClickListener;
    private View.OnClickListener titleClickListener;
    private boolean showOneBtn = false;
    private TextView titleView;
    private TextView cancelView;
    private TextView confirmView;
    private TextView contentView;
    private String content, title;
    /**
     * Nothing here resets it, so every caller shares one dialog together with its listeners, texts
     * and flags.
     */
    private static SimpleConfirmDialog instance;

    /**
     * Created lazily; the second null check inside the lock stops two threads that both saw null
     * from each creating an instance.
     */
    public static SimpleConfirmDialog getInstance() {
        if (instance == null) {
            synchronized (SimpleConfirmDialog.class) {
                if (instance == null) {
                    instance = new SimpleConfirmDialog();
                }
            }
        }

        return instance;
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_showdefault";
    }

    @Override
    public void show(FragmentManager manager, String tag) {//防止重复show
        // A show call while the dialog is already added is ignored.
        if (!isAdded()) {
            super.show(manager, tag);
            // added at once, so a second show before the transaction runs sees it
            manager.executePendingTransactions();
        }
    }

    @Override
    public void initView(View view) {
        /** 初始化标题 可省略*/
        titleView = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_dialog_title"));
        // An empty or null title leaves the title text from the layout.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        if (titleClickListener != null) {
            titleView.setOnClickListener(titleClickListener);
        }

        /** 初始化内容 */
        contentView = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_dialog_content"));
        contentView.setText(content);

        /** 初始化左按钮 default：确定 */
        confirmView = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_dialog_lift"));
        // The labels are fixed here, so no setter changes the button texts.
        confirmView.setText("确定");
        if (confirmClickListener != null) {
            confirmView.setOnClickListener(confirmClickListener);
        } else {
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SimpleConfirmDialog.this.dismiss();
                }
            });
        }

        /** 初始化右按钮 default：取消 */
        cancelView = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_dialog_right"));
        cancelView.setText("取消");
        if (cancelClickListener != null) {
            cancelView.setOnClickListener(cancelClickListener);
        } else {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SimpleConfirmDialog.this.dismiss();
                }
            });
        }

        //只显示一个按钮时
        if (showOneBtn) {
            // Only the cancel button can be hidden; the confirm button always stays visible.
            cancelView.setVisibility(View.GONE);
        }
        // The channel id is read as an int from manifest metadata and turned into a string for the
        // comparisons below.
        String id = "" + TWHttpUtils.getIntFromMateData(getActivity(), "ELTATOR_CHANNELID");
        //指定渠道之外修改标题背景色
        if (!"1".equals(id) && !"68".equals(id) && !ChannelControlManager.isEltator()) {
            if (titleView != null) {
                titleView.setBackgroundColor(0xFF3389EC);
            }
        }
    }

    public SimpleConfirmDialog setTitleClickListener(View.OnClickListener eltator_Click_titleListern) {
        this.titleClickListener = eltator_Click_titleListern;
        return this;
    }

    /**
     * 初始化Dialog主体内容
     *
     * @param content 显示内容
     */
    public SimpleConfirmDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * 是否允许点击空白区域取消对话框 默认可以 true
     */
    public SimpleConfirmDialog setDialogCancelable(boolean bool) {
        // Forwards to the dialog fragment's setCancelable and returns this so the call can be
        // chained.
        super.setCancelable(bool);
        return this;
    }

    /**
     * 设置确定按钮的点击事件
     */
    public SimpleConfirmDialog setConfirmClickListener(View.OnClickListener liftClickListener) {
        this.confirmClickListener = liftClickListener;
        return this;
    }

    /**
     * 设置抬头
     */
    public SimpleConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 只显示一个按钮 目前只有正按钮
     */
    public SimpleConfirmDialog setShowOneBtn(boolean showOneBtn) {
        this.showOneBtn = showOneBtn;
        return this;
    }

    /**
     * 设置取消按钮的点击事件
     */
    public SimpleConfirmDialog setCancelClickListener(View.OnClickListener rightClickListener) {
        this.cancelClickListener = rightClickListener;
        return this;
    }
}
