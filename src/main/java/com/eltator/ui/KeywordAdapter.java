/*
 * ListView adapter that shows each keyword's name as a row title, using the view holder pattern so
 * that recycled rows skip inflation and view lookups. Layout and view ids are resolved by name
 * through TwUtils against the stored context. The list reference is kept as passed in, so getCount
 * and getItem reflect its current contents.
 */
package com.eltator.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltator.gamesdk.net.model.InitBeforeBean;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.List;

public class KeywordAdapter extends BaseAdapter {

    private List<InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword> keywords;
    private Context context;

    public KeywordAdapter(Context context, List<InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword> keywords) {
        this.context = context;
        this.keywords = keywords;
    }

    @Override
    public int getCount() {
        return keywords.size();
    }

    @Override
    public Object getItem(int position) {
        return keywords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KeywordViewHolder holder;

        // A new row is inflated and its holder stored as the tag; the else branch depends on that
        // tag to reuse a recycled row.
        if (convertView == null) {
            holder = new KeywordViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(TwUtils.addRInfo(context, "layout", "eltator_list_view_law_article"), parent, false);

            holder.titleView = convertView.findViewById(TwUtils.addRInfo(context, "id", "eltator_tv_title"));
            holder.dividerView = convertView.findViewById(TwUtils.addRInfo(context, "id", "eltator_view_divider"));

            convertView.setTag(holder);
        } else {
            holder = (KeywordViewHolder) convertView.getTag();
        }

        InitBeforeBean.DataDTO.UserOnceDetailDTO.Keyword keyword = keywords.get(position);
        String name = keyword.getName();
        // Every angle bracket and book title mark is removed, so a name such as 《User Agreement》
        // shows as User Agreement.
        String cleanText = name.replaceAll("[<>《》]", "");

        holder.titleView.setText(cleanText);

        return convertView;
    }


    public class KeywordViewHolder {
        public TextView titleView;
        public View dividerView;
    }

}
