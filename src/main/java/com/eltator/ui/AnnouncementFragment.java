/*
 * Lists announcements and opens a tapped one in a child web page. onCreateView inflates and wires
 * the views only on its first call and keeps them in rootView. Every call asks the view model to
 * load announcements. Results come back through showAnnouncements, which refills the adapter and
 * toggles the no-data tip. Tapping a row swaps this fragment's container over to
 * ChildPageWebViewFragment, passing either the item's URL or its raw content.
 */
package com.eltator.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.net.model.AnnouncementListBean;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * Description:公告
 */

public class AnnouncementFragment extends AbsFragmentController<AnnouncementViewModel> {

  public static final String TAG = "AnnouncementFragment";

  private ListView listView;
  /**
   * Cached across onCreateView calls, so a fragment coming back from the back stack reuses the
   * same views, adapter and click listener instead of building them again.
   */
  private View rootView;
  private BaseListAdapter<AnnouncementListBean.Data> adapter;
  private TextView emptyTipView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    // Only the first call inflates and calls initList; later calls skip straight to reloading data
    // into the existing list.
    if (rootView == null) {
      rootView = inflater.inflate(
          TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_announcement"),
          container, false);
      listView = rootView
          .findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_list_view_announcement"));
      emptyTipView = rootView.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_nodata_tips"));
      initList();


    }

    // Runs on every onCreateView, including when the views are reused, so the list is fetched
    // again each time the fragment's view is recreated.
    viewModel.loadAnnouncements();

    addViewInflateFinishReport(rootView, new String[]{"465"});

    return rootView;
  }

  /**
   * Builds the adapter and click handling for listView, so it must run after listView has been
   * found. Each row binds the item's title and push time.
   */
  private void initList() {
    adapter = new BaseListAdapter<AnnouncementListBean.Data>(getActivity(), TwUtils
        .addRInfo(getActivity(), "layout", "eltator_list_item_announcement")) {
      @Override
      public void convert(ViewHolder helper, AnnouncementListBean.Data item, int position,
          View rootView) {

        helper.setText(TwUtils.addRInfo(AnnouncementFragment.this.getActivity(), "id", "eltator_tv_title"),
            item.getTitle());

        helper.setText(TwUtils.addRInfo(AnnouncementFragment.this.getActivity(), "id", "eltator_tv_date"),
            item.getPushTime());
      }

    };
    // A transparent divider hides the separator line between rows.
    listView.setDivider(
        new ColorDrawable(getResources().getColor(TwUtils.addRInfo(getActivity(), "color", "eltator_transparent"))));
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(
        new AdapterView.OnItemClickListener() {

          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AnnouncementListBean.Data item = (AnnouncementListBean.Data) adapter.getItem(position);

            // The detail page is placed into the parent container of this fragment's view. Using
            // that container's id in replace makes the detail page take this fragment's place on
            // screen.
            ViewGroup vg = (ViewGroup) getView().getParent();
            AbsFragmentController fragment = new ChildPageWebViewFragment();
            Bundle args = new Bundle();
            args.putString("title", "公告详情");

            // Exactly one of html_content or url is set: an empty or null URL falls back to
            // showing the item's content as HTML.
            if (TextUtils.isEmpty(item.getUrl())) {
              args.putString("html_content", item.getContent());
            } else {
              args.putString("url", item.getUrl());
            }

            fragment.setArguments(args);

            // Adding to the back stack lets Back return to the list. commitAllowingStateLoss lets
            // the commit go through even after state has been saved, at the cost that this
            // transaction may not survive a state restore.
            getFragmentManager().beginTransaction().replace(vg.getId(), fragment)
                .addToBackStack("ChildPageWebViewFragment").commitAllowingStateLoss();
          }
        });

  }

  /**
   * bean.getData() must be non-null. The adapter is refilled first, then the tip shows only when
   * the list is empty, e.g. 0 items makes the tip visible and 3 items hides it.
   */
  public void showAnnouncements(AnnouncementListBean bean) {
    adapter.replaceData(bean.getData());
    if (bean.getData().size() > 0) {
      emptyTipView.setVisibility(View.GONE);
    } else {
      emptyTipView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Hands the base controller a view model bound to this fragment, which is what
   * viewModel.loadAnnouncements uses.
   */
  @Override
  public AnnouncementViewModel provide() {
    return new AnnouncementViewModel(this);
  }
}
