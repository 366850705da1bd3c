/*
 * Menu adapter for the personal center that puts two local entries, the account entry and then the
 * announcement entry, ahead of the configured items and renders each row with an icon, a label and
 * selection styling. Local items carry icon resource ids and switch between a normal and a
 * selected icon. Configured items load their icon URL with Glide, as a GIF when the URL contains
 * gif. Selection starts at position 0, which after construction or setItems is the account entry.
 */
package com.eltator.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltator.gamesdk.net.model.PersonalCenterConfig;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.List;

public class PersonalMenuAdapter extends MenuAdapterBase {


    public interface MenuActionListener {
        void onAction();
    }

    public PersonalMenuAdapter(Context context, List<PersonalCenterConfig.Data.UiConfig> items) {
        super(context, items);
        // The local entries go into the list the base class holds before selection is set, so
        // position 0 already is the account entry.
        addAccountItems(this.items);
        setSelectedPosition(0);
    }

    /**
     * Modifies and returns the same list; inserting account at 0 after announcement at 0 gives the
     * order account, announcement, then the configured items. Example: configured [A, B] becomes
     * [account, announcement, A, B]. A list run through this twice gets the pair twice.
     */
    private List<PersonalCenterConfig.Data.UiConfig> addAccountItems(List<PersonalCenterConfig.Data.UiConfig> items) {
        UserCenterMenuItem announcementMenu = new UserCenterMenuItem();
        announcementMenu.setLocal(true);
        announcementMenu.setType("announcement");
        announcementMenu.setIconRes(TwUtils.addRInfo(TwConnectSDK.getInstance().getActivity(), "mipmap", "eltator_ic_home_menu_announcement_normal"));
        announcementMenu.setIconSelectRes(TwUtils.addRInfo(TwConnectSDK.getInstance().getActivity(), "mipmap", "eltator_ic_home_menu_announcement_select"));
        announcementMenu.setLabel("公告中心");

        UserCenterMenuItem accountMenu = new UserCenterMenuItem();
        accountMenu.setLocal(true);
        accountMenu.setType("account");
        accountMenu.setIconRes(TwUtils.addRInfo(TwConnectSDK.getInstance().getActivity(), "mipmap", "eltator_ic_home_menu_account_normal"));
        accountMenu.setIconSelectRes(TwUtils.addRInfo(TwConnectSDK.getInstance().getActivity(), "mipmap", "eltator_ic_home_menu_account_select"));
        accountMenu.setLabel("我的账号");

        items.add(0, announcementMenu);
        items.add(0, accountMenu);
        return items;
    }

    @Override
    public void setItems(List<PersonalCenterConfig.Data.UiConfig> items) {
        // Selection returns to 0 so the account entry is highlighted; the list passed in is
        // modified in place before the base class receives it.
        setSelectedPosition(0);
        super.setItems(addAccountItems(items));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflation and resource lookups use the SDK's current activity rather than the adapter's
        // context.
        Activity activity = TwConnectSDK.getInstance().getActivity();
        MenuViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new MenuViewHolder();
            view = LayoutInflater.from(activity).inflate(
                    TwUtils.addRInfo( activity, "layout", "eltator_list_item_home_menu"), parent, false);
            viewHolder.iconView = view.findViewById(TwUtils.addRInfo(activity, "id", "eltator_iv_icon"));
            viewHolder.labelView = view.findViewById(TwUtils.addRInfo(activity, "id", "eltator_tv_label"));
            viewHolder.rootView = view.findViewById(TwUtils.addRInfo(activity, "id", "eltator_rl_root"));
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (MenuViewHolder) view.getTag();
        }

        // Positions 0 and 1 hold the two local entries, so configured items start at position 2.
        PersonalCenterConfig.Data.UiConfig item = getItems().get(position);
        viewHolder.labelView.setText(item.getLabel());

        if (item instanceof UserCenterMenuItem) {
            UserCenterMenuItem menuItemEntity = (UserCenterMenuItem) item;
            if (menuItemEntity.isLocal()) {
                if (position == getSelectedPosition()) {
                    viewHolder.iconView.setImageResource(menuItemEntity.getIconSelectRes());
                } else {
                    viewHolder.iconView.setImageResource(menuItemEntity.getIconRes());
                }
            }
        } else {
            // This is a plain substring test, so gif anywhere in the URL, not only as the
            // extension, selects the GIF path with the source cached on disk.
            if (item.getIcon().contains("gif")) {
                Glide.with(activity).load(item.getIcon()).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(viewHolder.iconView);
            } else {
                Glide.with(activity).load(item.getIcon()).into(viewHolder.iconView);
            }
        }

        // Both branches set color, background and margin because rows are recycled and must not
        // keep an earlier row's styling; the selected row gets no right margin, the others a
        // margin of the tw_dp_3 dimension.
        if (position == getSelectedPosition()) {
            viewHolder.labelView.setTextColor(Color.parseColor("#614013"));
            viewHolder.rootView.setBackgroundResource(TwUtils.addRInfo(activity, "mipmap", "eltator_bg_home_menu_item_select"));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.rootView.getLayoutParams();
            params.rightMargin = 0;
            viewHolder.rootView.setLayoutParams(params);
        } else {
            viewHolder.labelView.setTextColor(Color.parseColor("#927855"));
            viewHolder.rootView.setBackgroundResource(TwUtils.addRInfo(activity, "mipmap", "eltator_bg_home_menu_item_normal"));
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.rootView.getLayoutParams();
            params.rightMargin = (int) activity.getResources().getDimension(TwUtils.addRInfo(activity, "dimen", "tw_dp_3"));
            viewHolder.rootView.setLayoutParams(params);
        }
        return view;
    }
}
