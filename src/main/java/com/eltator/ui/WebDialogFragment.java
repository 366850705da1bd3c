/*
 * Shows a web page in a dialog under a title bar, using the URL and title given to the
 * constructor. initView loads the page, sets the title, recolours the bar for some channels and
 * wires up the close icon, which dismisses the dialog.
 */
package com.eltator.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.base.dialog.BaseDialogFragment;
import com.eltator.gamesdk.manager.ChannelControlManager;
import com.eltator.gamesdk.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

public class WebDialogFragment extends BaseDialogFragment
  implements View.OnClickListener
{
  private ImageView btnClose;
  private final String url;
  private final String title;
  private WebView webView;
  private TextView tvTitle;

  @Override
public void onDestroy() {
    super.onDestroy();
    // Clearing the field means this fragment no longer holds the WebView after it is destroyed.
    webView = null;
  }

  public WebDialogFragment(String url, String title) {
      this.url = url;
      this.title = title;
  }

  @Override
  public void onClick(View v) {
    if (btnClose == v) {
      dismiss();
    }
  }

  @Override
  public void initView(View view) {
    // Views are looked up by resource name at run time. The page starts loading before the title
    // bar and close icon are set up.
    webView = (WebView) view.findViewById(TwUtils.addRInfo("id", "eltator_dialog_webview"));
    tvTitle = (TextView)view.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));

    webView.loadUrl(url);
    tvTitle.setText(title);

    // 其他渠道使用纯色标题栏
    if (!TwBaseInfo.gChannelId.equals("1") &&
            !TwBaseInfo.gChannelId.equals("68") &&
            !ChannelControlManager.isEltator()) {
      // Channels other than "1", "68" and the isEltator case get a plain blue title bar in place of
      // the layout's background.
      tvTitle.setBackground(null);
      tvTitle.setBackgroundColor(0xFF3389EC);
    }

    btnClose = (ImageView) view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
    btnClose.setOnClickListener(this);
  }

  @Override
  public String getLayoutId() {
    return "eltator_dialog_commom_webview";
  }

  public interface OnDialogConfirmListener {
    void onConfirm();
  }
}
