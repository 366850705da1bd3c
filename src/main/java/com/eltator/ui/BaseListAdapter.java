/*
 * Generic BaseAdapter over a list of T whose rows all come from one layout resource. getView gets
 * a row holder from ViewHolder.get and hands it, with the item, to the subclass's convert.
 * getCount reads the shared datas list. removeItem, clear and addAll change datas and replaceData
 * swaps it; each then calls notifyDataSetChanged so the list redraws. Two small click listeners
 * dismiss a BaseDialogFragment.
 */
package com.eltator.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器，通过 ViewHolder 装配每一项数据。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    private static final String LOG_TAG = "ListAdapter";
    public Context context;
    /**
     * Backing list, which may be shared with the caller; getCount treats a null list as empty.
     */
    public List<T> datas;
    public LayoutInflater inflater;
    private final int layoutId;

    public BaseListAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.datas = datas;
        this.layoutId = layoutId;
    }

    /**
     * 移除数据
     */
    public void removeItem(int position) {
        // Out-of-range positions, including negatives, are ignored without a redraw; e.g. with 3
        // items, position 3 does nothing.
        if (datas != null && datas.size() > position && position > -1) {
            datas.remove(position);
            this.notifyDataSetChanged();
        }
    }

    public void clear() {
        // Notifies only when something was actually removed, so clearing an empty or null list
        // does not trigger a redraw.
        if (datas != null && datas.size() > 0) {
            datas.clear();
            this.notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // ViewHolder.get is given the recycled view along with layoutId and position; the view
        // from getConvertView is what the ListView displays.
        ViewHolder viewHolder = ViewHolder.get(context, view, viewGroup,
                layoutId, i);
        Log.d(LOG_TAG, "getView() called with: position = [" + i + "], "
                + "convertView" + " = [" + view + "], parent = [" + viewGroup
                + "]");
        convert(viewHolder, getItem(i), i, view);
        return viewHolder.getConvertView();
    }

    /**
     * 添加数据
     */
    public void addAll(List<T> data) {
        // A null argument is ignored. Items are first copied into a new list, so later edits to
        // the caller's list do not reach datas; when datas is null the copy becomes the backing
        // list.
        if (data != null) {
            List<T> tmp = new ArrayList<T>();
            tmp.addAll(data);
            if (datas != null) {
                datas.addAll(tmp);
            } else {
                datas = tmp;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 替换数据
     *
     * @param data List<T>
     */
    public void replaceData(List<T> data) {
        // Unlike addAll, keeps the caller's list object itself (null allowed).
        datas = data;
        notifyDataSetChanged();
    }

    /**
     * Leaves datas null until addAll or replaceData supplies items; getCount returns 0 until then.
     */
    public BaseListAdapter(Context context, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
    }

    public List<T> getDatas() {
        return datas;
    }

    /**
     * 子类实现此方法来装配数据
     *
     * @param holder   ViewHolder
     * @param item     对象
     * @param position Position
     */
    public abstract void convert(ViewHolder holder, T item, int position, View view);

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes after an earlier item is removed.
        return position;
    }

    /**
     * 对话框关闭
     */
    public static class DismissClickListener implements View.OnClickListener {

        private final BaseDialogFragment owner;

        public DismissClickListener(final BaseDialogFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            // Both listener classes behave the same way: they dismiss the dialog they were built
            // with.
            owner.dismiss();

        }
    }

    public static class DismissButtonListener implements View.OnClickListener {

        private final BaseDialogFragment owner;

        public DismissButtonListener(final BaseDialogFragment owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            owner.dismiss();
        }
    }

}
