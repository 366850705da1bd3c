package com.eltator.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.net.model.AnnouncementListBean;
import com.eltator.gamesdk.utils.TwUtils;

public class LogoutDialog extends BaseDialogFragment implements View.OnClickListener {

  private TextView cancelText;
  private TextView okText;

  @Override
  public String getLayoutId() {
    return "eltator_dialog_logout";
  }

  @Override
  public void initView(View view) {
    cancelText = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_cancel"));
    okText = (TextView) view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_ok"));
    cancelText.setOnClickListener(this);
    okText.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    if (v == cancelText) {
      dismiss();
    } else if (v == okText) {
      //注销
      TwConnectSDK.getInstance().sdkLogout(getActivity());
      dismiss();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    try {
      float width = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen",
          "tw_dp_305"));
      float height = getResources().getDimension(TwUtils.addRInfo(getActivity(), "dimen",
          "tw_dp_194"));
      if (width > 0 && height > 0) {
        getDialog().getWindow().setLayout((int) width, (int) height);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static class AnnouncementItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    public final LogoutDialog logoutDialog;

    public AnnouncementItemClickListener(LogoutDialog logoutDialog) {
      this.logoutDialog = logoutDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      AnnouncementListBean.Data data = (AnnouncementListBean.Data) logoutDialog.getAnnouncementAdapter().getItem(position);
      ViewGroup container = (ViewGroup) logoutDialog.getView().getParent();
      AnnouncementDetailFragment fragment = new AnnouncementDetailFragment();
      Bundle bundle = new Bundle();
      bundle.putString("title", "公告详情");
      if (TextUtils.isEmpty(data.getUrl())) {
        bundle.putString("html_content", data.getContent());
      } else {
        bundle.putString("url", data.getUrl());
      }
      fragment.setArguments(bundle);
      logoutDialog.getFragmentManager().beginTransaction().replace(container.getId(), fragment)
          .addToBackStack("ChildPageWebViewFragment").commitAllowingStateLoss();
    }
  }

  public static class AnnouncementListAdapter extends BaseListAdapter<AnnouncementListBean.Data> {

    public final LogoutDialog logoutDialog;

    public AnnouncementListAdapter(LogoutDialog logoutDialog, Context context, int resource) {
      super(context, resource);
      this.logoutDialog = logoutDialog;
    }

    @Override
    public void bindItem(ViewHolder holder, AnnouncementListBean.Data item, int position, View convertView) {
      holder.setText(TwUtils.addRInfo(logoutDialog.getActivity(), "id", "eltator_tv_title"), item.getTitle());
      holder.setText(TwUtils.addRInfo(logoutDialog.getActivity(), "id", "eltator_tv_date"), item.getPushTime());
    }
  }

}
