/*
 * Lists keyword entries from the SDK's init data and opens each entry's URL in TwCommonWebActivity
 * when tapped, with a back icon that pops the fragment back stack. onCreateView inflates the
 * layout, binds the list and back icon, then calls setupArticleList, which needs listView already
 * assigned. provide returns null, so no view model is attached.
 */
package com.eltator.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.base.AbsViewModel;
import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.net.model.InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.List;

public class LawArticleFragment extends AbsFragmentController implements View.OnClickListener {
    public KeywordAdapter adapter;
    public ImageView backButton;
    public ListView listView;

    /**
     * Calling this again builds a new adapter and replaces both the list's adapter and its item
     * click listener.
     */
    public void setupArticleList() {
        InitBeforeBean initBeforeBean = TwConnectSDK.getInstance().getInitBeforeBean();
        // If the init data or any of these parts is null, the list gets no adapter and stays empty.
        if (initBeforeBean == null || initBeforeBean.getData() == null
                || initBeforeBean.getData().getUserOnceDetail() == null) {
            return;
        }

        // The adapter and the click handler share this one list, so tapping position 0 opens the
        // URL of the list's first keyword.
        List<Keyword> userOnceDetail = initBeforeBean.getData().getUserOnceDetail().getKeyword();
        KeywordAdapter keywordAdapter = new KeywordAdapter(getActivity(),userOnceDetail);
        this.adapter = keywordAdapter;
        listView.setAdapter(keywordAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Keyword link = userOnceDetail.get(position);

                // Only the URL is passed, under the extra key "url", and the web screen is started
                // from the host activity.
                getActivity().startActivity(new Intent(getActivity(), TwCommonWebActivity.class)
                        .putExtra("url",link.getUrl()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {

            getFragmentManager().popBackStack();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_law_article"), container, false);

        listView = (ListView) inflate.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_list_view"));
        backButton = (ImageView) inflate.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_back"));
        backButton.setOnClickListener(this);
        setupArticleList();
        return inflate;
    }

    @Override
    public AbsViewModel provide() {
        return null;
    }
}
