/*
 * Shows a dropdown list of saved login accounts in a PopupWindow, marks the currently selected
 * one, and lets the user pick or delete an entry. The constructor stores the list, callback and
 * selected name. setupPopup then builds one adapter and ListView, and refreshAdapter pushes the
 * shared accounts list into that adapter. Row taps update selectedAccount and report through
 * AccountSelectCallback. Delete taps remove the entry from storage and from the same list object
 * the caller passed in, then refresh.
 */
package com.eltator.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.TWHttpUtils;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.List;

public class AccountHistoryPopup extends PopupWindow implements View.OnClickListener {
    private Context context;
    /**
     * Held by reference, not copied, so deleting a row also removes the element from the caller's
     * list.
     */
    private List<LoginInfo> accounts;
    private AccountSelectCallback callback;
    private ListView listView;
    private BaseListAdapter<LoginInfo> adapter;
    /**
     * Each row's account is compared to this with equals to decide which row shows the select
     * marker, so a null value matches no row.
     */
    private String selectedAccount;

    public AccountHistoryPopup(Context context, List<LoginInfo> mList, AccountSelectCallback windowCallback, String name, int width, int height) {
        super(width, height);
        this.accounts = mList;
        this.context = context;
        this.callback = windowCallback;
        this.selectedAccount = name;
        // Order matters: refreshAdapter uses the adapter that setupPopup creates, and would fail
        // if called before it.
        setupPopup();
        refreshAdapter();
    }


    @Override
    public void onClick(View v) {

    }


    public void setupPopup() {
        this.setOutsideTouchable(true);
        ColorDrawable colorDrawable

                = new ColorDrawable(Color.TRANSPARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(colorDrawable);
        // This guard stops a second setupPopup call from building another adapter and ListView,
        // though the window settings above are still reapplied.
        if (this.adapter != null) {
            return;
        }

        BaseListAdapter<LoginInfo> baseListAdapter

                = new BaseListAdapter<LoginInfo>(this.context, TwUtils.addRInfo("layout", "eltator_login_history_popup")) {
            @Override
            public void convert(ViewHolder viewHolder, LoginInfo loginInfo, final int position, View view) {

                final String account = loginInfo.getU();
                final String password = loginInfo.getP();

                viewHolder.setVisible(TwUtils.addRInfo("id", "eltator_account_is_select"), account.equals(selectedAccount));
                viewHolder.setText(TwUtils.addRInfo("id", "eltator_history_account"), account);


                // The delete icon shows only when the IS_YYB_GUIDE meta-data flag is off and
                // isEltator is true. When the flag is on, the row icon depends on whether
                // getIs_yyb equals 1.
                boolean isYbbShow = TWHttpUtils.getBooleanFromMateData(context, "IS_YYB_GUIDE");
                boolean isEltator = TwConnectSDK.isEltator();
                viewHolder.setVisible(TwUtils.addRInfo("id","eltator_iv_del_account"), !isYbbShow && isEltator);

                if (isYbbShow) {
                    if (1 == loginInfo.getIs_yyb()){
                        viewHolder.setImageResource(TwUtils.addRInfo("id", "eltator_iv_account")
                                , TwUtils.addRInfo("drawable","eltator_ic_account_yyb"));
                    }else {
                        viewHolder.setImageResource(TwUtils.addRInfo("id", "eltator_iv_account")
                                , TwUtils.addRInfo("drawable","eltator_user"));
                    }
                }

                viewHolder.setOnClickListener(TwUtils.addRInfo("id","eltator_iv_del_account"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (TwConnectSDK.isEltator()) {

                            // Storage is cleared first. Then only the first in-memory entry with
                            // the same account name is removed, because the loop breaks on its
                            // first match.
                            LoginInfoUtils.delAccountFormSDCard(AccountHistoryPopup.this.context.getApplicationContext(), account);

                            if(accounts!=null){
                                for (int i = 0; i < accounts.size(); i++) {
                                    LoginInfo loginUserInfo = accounts.get(i);
                                    if(loginUserInfo.getU().equals(account)){
                                        accounts.remove(i);
                                        break;
                                    }
                                }
                            }
                        }
                        // The callback and refresh run even when isEltator is false; in that case
                        // nothing was removed and the list redraws unchanged.
                        if (callback != null) {
                            callback.onAccountDeleted(account);
                        }
                        refreshAdapter();
                    }
                });

                viewHolder.setOnClickListener(TwUtils.addRInfo("id", "eltator_history_account"), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // selectedAccount changes only when a callback is set.
                        // notifyDataSetChanged then redraws the rows so the marker can move to the
                        // tapped one.
                        if (callback != null) {
                            selectedAccount = account;
                            callback.onAccountSelected(account, password);
                        }
                        notifyDataSetChanged();

                    }
                });
            }
        };
        this.adapter = baseListAdapter;
        ListView listView1 = new ListView(this.context);
        this.listView = listView1;
        listView1.setFooterDividersEnabled(true);
        this.listView.setHeaderDividersEnabled(true);
        // Empty header and footer views, with header and footer dividers enabled, let dividers
        // appear around the first and last real rows.
        this.listView.addHeaderView(new View(this.context));
        this.listView.addFooterView(new View(this.context));
        this.listView.setDivider(this.context.getResources().getDrawable(TwUtils.addRInfo("drawable", "eltator_divider")));
        this.listView.setAdapter(this.adapter);
        this.setContentView(this.listView);

    }

    final void refreshAdapter() {
        // Called after construction and after each delete so the rows match the shared accounts
        // list.
        this.adapter.replaceData(this.accounts);
    }

    /**
     * Only stores the name; rows show the new marker on the next redraw, such as after
     * refreshAdapter or a row tap.
     */
    public void setSelectedAccount(String name) {
        this.selectedAccount = name;
    }

    /**
     * onAccountSelected receives the stored password along with the account, while
     * onAccountDeleted receives only the account name.
     */
    public interface AccountSelectCallback {
        void onAccountSelected(String account, String password);

        void onAccountDeleted(String str);
    }
}
