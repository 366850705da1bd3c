package com.eltator.ui;

import android.content.Context;
import android.widget.BaseAdapter;

import com.eltator.gamesdk.net.model.PersonalCenterConfig;

import java.util.List;

/**
 * Base of the user-centre menu adapter: holds the menu entries and the selected row. Subclasses
 * build the row views.
 */
public abstract class MenuAdapterBase extends BaseAdapter {
    protected Context context;
    protected List<PersonalCenterConfig.Data.UiConfig> items;
    private int selectedPosition;

    public MenuAdapterBase(Context context, List<PersonalCenterConfig.Data.UiConfig> items) {
        this.context = context;
        this.items = items;
    }

    public List<PersonalCenterConfig.Data.UiConfig> getItems() {
        return items;
    }

    public void setItems(List<PersonalCenterConfig.Data.UiConfig> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Redraws the rows, since the selected one is drawn differently.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
