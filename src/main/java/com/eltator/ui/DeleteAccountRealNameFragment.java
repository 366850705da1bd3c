/*
 * Before any request, the delete button checks that both fields are filled. It then passes the
 * session uid and session id, with the entered ID number and name, to the view model that provide
 * builds around this fragment. showErrorToast and showDeleteSuccessDialog are the public ways to
 * show the outcome. The success tips come from the fragment arguments and are read in
 * onCreateView. The inner NoticeItemClickListener opens a notice's page and reports the notice as
 * read.
 */
package com.eltator.ui;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.eltator.game.sdk.plugin.SDKPlugin;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.base.AbsFragmentController;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.eventbus.event.RedPointShowEvent;
import com.eltator.gamesdk.logreport.LogReportUtils;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.model.BaseDataV2;
import com.eltator.gamesdk.net.model.NoticeBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;
import de.greenrobot.event.EventBus;

/**
 * Second step of account deletion. It takes the real name and ID number, and after success shows
 * successTips and tells the game the account is deleted, which also logs out.
 */
public class DeleteAccountRealNameFragment extends AbsFragmentController<DeleteAccountRealNameViewModel> implements View.OnClickListener {
    /**
     * Argument key under which the previous step puts its commit text.
     */
    public static final String DELETE_SUCCESS_TIPS = "delete_success_tips";
    private ImageView backButton;
    private EditText realNameEdit;
    private EditText idCardEdit;
    private Button deleteButton;
    /**
     * Null when there are no arguments or the key is absent; the success dialog then has no
     * content.
     */
    private String successTips;

    @Override
    public void onClick(View v) {
        // Unlike the first step, going back from here reports no event.
        if(v == backButton){
            getFragmentManager().popBackStack();

        }else if(v == deleteButton){
            LogReportUtils.getDefault().onIntervalReport("376");
            // TextUtils.isEmpty only checks for null or zero length, so a field holding only
            // spaces passes this check.
            if(TextUtils.isEmpty(idCardEdit.getText().toString()) || TextUtils.isEmpty(realNameEdit.getText().toString())){
                ToastUtils.toastShow(getActivity(), "请输入身份证号码和真实姓名");
                return;
            }
            // Field texts are sent as typed, untrimmed, and a session object must exist at this
            // point.
            viewModel.deleteAccount2(TwBaseInfo.gSessionObj.getUid(), TwBaseInfo.gSessionObj.getSessionid(), idCardEdit.getText().toString(),
                    realNameEdit.getText().toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", "eltator_fragment_delete_account_real_name"), container, false);
        backButton = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_iv_back"));
        realNameEdit = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_et_real_name"));
        idCardEdit = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_et_id_card"));
        deleteButton = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_btn_delete_account"));

        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // Arguments are read here, so successTips is set only once the view has been created.
        if(getArguments()!=null){
            successTips = getArguments().getString(DELETE_SUCCESS_TIPS);
        }

        return view;
    }

    public void showErrorToast(int ret, String msg, String requestId){
        // For example, ret 1001, msg "bad" and requestId "r1" show "错误码：1001 bad[requestId=r1]",
        // with no space before the bracket.
        ToastUtils.toastShow(getActivity(), "错误码：" + ret + " " +msg + "[requestId=" + requestId +"]");
    }

    public void showDeleteSuccessDialog(BaseDataV2 baseDataV2){
        // A home menu dialog shown under that tag is closed first, so the success dialog is the
        // only one left open.
        Fragment fragment = getActivity().getFragmentManager().findFragmentByTag("HomeMenuDialogFragment");
        if(fragment!=null){
            ((DialogFragment)fragment).dismiss();
        }
        TwCommomDialog dialog = new TwCommomDialog();
        // Not cancelable and with one button, so the only way out is the button. The button
        // dismisses the dialog and reports the deletion, which tells the game and logs out.
        dialog.setDiaCancelable(false)
                .setContent(successTips)
                .setShowOneBtn(true)
                .setLeftBtnText("确 定")
                .setLiftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        //通知游戏层账户已注销并退出账户
                        SDKPlugin.getInstance().getPluginResultListener().onDeleteAccountSuccess();
                    }
                }).show(getActivity().getFragmentManager(),"deleteSuccess");
    }

    @Override
    public DeleteAccountRealNameViewModel provide() {
        // Each call builds a new view model bound to this fragment.
        return new DeleteAccountRealNameViewModel(this);
    }

    public class NoticeItemClickListener implements AdapterView.OnItemClickListener {

        public final DeleteAccountRealNameFragment fragment;

        public NoticeItemClickListener(DeleteAccountRealNameFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter must hold NoticeBean.DataBean items, or this cast fails.
            NoticeBean.DataBean dataBean = (NoticeBean.DataBean) parent.getAdapter().getItem(position);
            // The page opens before the read report is sent, whatever the report's outcome.
            fragment.getActivity().startActivity(new Intent(
                    fragment.getActivity(), TwCommonWebActivity.class)
                    .putExtra("url", dataBean.getURL()));

            // The read report needs a session, since the user name comes from it.
            TwHttpUtils.getInstance().postDATAS_URL().addDo("notice_read").addParams("uname", TwBaseInfo.gSessionObj.getUname())
                    .addParams("notice_id", dataBean.getNotice_id())
                    .build().execute(new Callback<BaseData>(BaseData.class) {
                // Failures are ignored: no retry, no red point event and no list refresh.
                @Override
                public void onError(int ret, String msg) {

                }

                @Override
                public void onNext(BaseData response) {
                    Log.i("GameSdk", "已读消息上报成功 : " + dataBean.getNotice_id());
                    // Only a successful report posts the red point event with "0" and refreshes
                    // the list.
                    EventBus.getDefault().post(new RedPointShowEvent("0"));
                    // The list is refreshed only when the fragment's views have been created and
                    // the adapter is a BaseAdapter.
                    if (fragment.backButton != null && parent.getAdapter() instanceof BaseAdapter) {
                        ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
                    }

                }
            });
        }
    }
}
