/*
 * Shows a list of notices whose data arrives over EventBus as a NoticeBean and replaces the
 * adapter contents. Each row colors its time and title by the item's read flag. Tapping a row
 * opens TwCommonWebActivity with the notice URL and posts a notice_read request; on success the
 * item is marked read, a RedPointShowEvent is posted and the list redraws. The root view is
 * inflated once and reused, EventBus registration follows onCreateView/onDestroyView, and a
 * one-shot layout listener sends an interval report once the fragment is visible.
 */
package com.eltator.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.eventbus.event.RedPointShowEvent;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.model.NoticeBean;
import com.eltator.gamesdk.utils.TwUtils;
import de.greenrobot.event.EventBus;

import static com.eltator.gamesdk.status.TwBaseInfo.gSessionObj;

public class NoticeListFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {

    private ListView listView;
    private BaseListAdapter<NoticeBean.DataBean> noticeAdapter;
    private String noticeTitle;
    private String noticeLink;
    private WebView detailWebView;
    private View listRootView;

    private Context hostContext;
    /**
     * Compared with DataBean.getRead(); a row whose flag matches neither value keeps whatever text
     * colors its recycled view had.
     */
    private final int readValue = 1;
    private final int unreadValue = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Either onAttach overload sets hostContext before onCreateView builds the adapter and
        // click handler that use it.
        hostContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView, so registration lasts for one view lifetime at
        // a time.
        EventBus.getDefault().register(this);
        if (listRootView == null) {
            listRootView = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_notice_list"),null);
        }
        // The cached root may still sit in an earlier container, and a view can have only one
        // parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) listRootView.getParent();
        if (parent != null) {
            parent.removeView(listRootView);
        }
        initListView();
        listRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        return listRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onGlobalLayout() {
        // Layout passes before the fragment becomes visible are ignored; the first visible pass
        // reports once and removes the listener, and the next onCreateView adds it again.
        if (isVisible()) {
            LogReportUtils.getDefault().onIntervalReport("500");
            if (listRootView != null) {
                listRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    /**
     * The Activity overload covers platform versions that do not call onAttach(Context).
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostContext = activity;
    }

    /**
     * 初始化公告列表
     */
    private void initListView() {

        listView = (ListView) listRootView.findViewById(TwUtils.addRInfo("id", "listView"));
        if (listView != null) {
            listView.setBackgroundColor(Color.WHITE);
            listView.setCacheColorHint(Color.WHITE);
            listView.setVerticalFadingEdgeEnabled(false);
            listView.setHorizontalFadingEdgeEnabled(false);
        }

        // Built with no data; rows appear only once onEventMainThread supplies a NoticeBean.
        noticeAdapter = new BaseListAdapter<NoticeBean.DataBean>(hostContext, TwUtils.addRInfo("layout", "eltator_item_notice")) {
            @Override
            public void convert(ViewHolder holder, NoticeBean.DataBean item, int position, View convertView) {
                holder.setText(TwUtils.addRInfo("id", "eltator_tv_time"), item.getTdate());
                holder.setText(TwUtils.addRInfo("id", "eltator_tv_title"), item.getTitle());
                // Unread and read rows get two different fixed colors, with the same color for
                // time and title.
                if (item.getRead() == unreadValue) {
                    Log.i("GameSDK", "第" + position + "条消息未读");
                    holder.setTextColor(TwUtils.addRInfo("id", "eltator_tv_time"), 0xFFFF9A17);
                    holder.setTextColor(TwUtils.addRInfo("id", "eltator_tv_title"), 0xFFFF9A17);
                } else if (item.getRead() == readValue) {
                    Log.i("GameSDK", "第" + position + "条消息已读");
                    holder.setTextColor(TwUtils.addRInfo("id", "eltator_tv_time"), 0xFF616161);
                    holder.setTextColor(TwUtils.addRInfo("id", "eltator_tv_title"), 0xFF616161);
                }
            }
        };
        listView.setAdapter(noticeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter attached to the clicked list.
                final NoticeBean.DataBean notice = (NoticeBean.DataBean) parent.getAdapter().getItem(position);

                //跳转详情页
                hostContext.startActivity(new Intent(hostContext, TwCommonWebActivity.class).putExtra("url", notice.getURL()));
                //上报已读
                TwHttpUtils.getInstance().postDATAS_URL().addDo("notice_read").addParams("uname", gSessionObj.getUname()).addParams("notice_id", notice.getNotice_id()).build().execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    public void onNext(BaseData baseData) {
                        Log.i("GameSDK", "已读消息上报成功 : " + notice.getNotice_id());
                        // Mutates the shared DataBean in place, so notifyDataSetChanged repaints
                        // that row in the read color.
                        notice.setRead(readValue);
                        EventBus.getDefault().post(new RedPointShowEvent("0"));
                        if (noticeAdapter != null) {
                            noticeAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {

                    }
                });
            }
        });
    }

    /**
     * Called on the main thread by EventBus. Replaces the whole list with the bean's data; a null
     * data list shows as empty.
     */
    public void onEventMainThread(NoticeBean noticeBean) {
        if (noticeBean != null) {
            noticeAdapter.replaceData(noticeBean.getData());
        }

    }

}
