/*
 * Shows the user-agreement and privacy consent popup and remembers the player's agreement in
 * SharedPreferences. showDialog is the entry point. When agreement was saved and isCheck is false,
 * it calls the listener without any popup. Otherwise it builds an instance, whose constructor
 * picks the URLs from the package_app string resource, and doShow lays out the buttons inside an
 * inner AlertDialog. Agreeing saves the flag and fires the listener. Declining shows a toast and
 * ends the process after a delay. With isCheck set, only a close button is shown.
 */
package com.zenravio.protocol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenravio.library_npc.R;

public class ProtocolDialog extends Dialog {

    /**
     * These statics are defaults that the constructor overwrites according to package_app.
     * showDialog reads them before it constructs an instance, so its empty checks see the values
     * left by the last constructor run, or these defaults on first use.
     */
    private  static String PROTOCOL_URL = "https://www.alpha-games.example/privacy/2.html";
    private  static String PRIVACY =  "https://www.alpha-games.example/privacy/index.html";
    private static String CHILDREN_PRIVACY_URL = "https://www.alpha-games.example/privacy/3.html"; //儿童隐私保护规则

    /**
     * ad is the window actually shown; dismiss() is overridden to close it.
     */
    private AlertDialog ad;
    private Activity context;
    private String protocolUrl;
    private String privacyUrl;
    private String childPrivacyUrl;//儿童隐私保护规则
    private IProtocolListener listener;

    /**
     * When true, the popup is opened only for reading: agree, decline and the tip text are hidden,
     * and a close button is shown.
     */
    private boolean isCheck = false;

    /**
     * protocol and privacy are not read, because the URLs come from the package_app switch. theme
     * is the theme handed to Dialog.
     */
    public ProtocolDialog(Activity context, String protocol, String privacy, int theme) {
        super(context, theme);
        this.context = context;
         String  strPackage_name = context.getString(R.string.package_app);
        // An unmatched package_app leaves the statics at whatever values they already hold.
        switch (strPackage_name) {
            case "fanren":
                PROTOCOL_URL = "https://cdn.beta-cloud.example/privacy/2.html";
                PRIVACY =  "https://cdn.beta-cloud.example/privacy/index.html";
                CHILDREN_PRIVACY_URL = "https://cdn.beta-cloud.example/privacy/3.html"; //儿童隐私保护规则
                break;
            case "mjj":
                PROTOCOL_URL = "https://www.alpha-games.example/privacy/2.html";
                PRIVACY =  "https://www.alpha-games.example/privacy/index.html";
                CHILDREN_PRIVACY_URL = "https://www.alpha-games.example/privacy/3.html"; //儿童隐私保护规则
                break;
            case "chenyuan":
                PROTOCOL_URL = "http://www.epsilon-play.example/privacy/2.html";
                PRIVACY =  "http://www.epsilon-play.example/privacy/index.html";
                CHILDREN_PRIVACY_URL = "http://www.epsilon-play.example/privacy/3.html"; //儿童隐私保护规则
                break;
            case "sankuo":
                PROTOCOL_URL = "http://www.gamma-play.example/support/2.html";
                PRIVACY =  "http://www.gamma-play.example/support/1.html";
                CHILDREN_PRIVACY_URL = "http://www.gamma-play.example/support/3.html"; //儿童隐私保护规则
                break;
            case "s80":
                PROTOCOL_URL = "http://www.delta-play.example/privacy/2.html";
                PRIVACY =  "http://www.delta-play.example/privacy/index.html";
                CHILDREN_PRIVACY_URL = "http://www.delta-play.example/privacy/3.html"; //儿童隐私保护规则
                 break;
        }
        this.protocolUrl = PROTOCOL_URL;
        this.privacyUrl = PRIVACY;
        this.childPrivacyUrl = CHILDREN_PRIVACY_URL;
        // With cancel and outside-touch both off, only the buttons can close the popup.
        ad = new AlertDialog.Builder(context).create();
        ad.setCancelable(false); // 点击空白地带不可消失
        ad.setCanceledOnTouchOutside(false);
        //显示游戏内弹窗
        Window dialogWindow = ad.getWindow();
        // TYPE_APPLICATION keeps the popup an ordinary in-app window of the activity.
        dialogWindow.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    private void doShow() {
        // The content view is set after show(), replacing the AlertDialog's own layout. The view
        // lookups below read from that layout.
        ad.show();
        Window window = ad.getWindow();
        //ui透明
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.protocol_confirm_layout);
        Button cancle_btn = (Button) ResourceUtils.getViewByWindow(window, R.id.ly_protocol_cancel);
        Button ok_btn = (Button) ResourceUtils.getViewByWindow(window, R.id.ly_protocol_ok);
        Button close_btn = (Button) ResourceUtils.getViewByWindow(window, R.id.ly_close);
        TextView content_tv = (TextView) ResourceUtils.getViewByWindow(window, R.id.ly_tip);
        TextView regText = (TextView) ResourceUtils.getViewByWindow(window, R.id.ly_reg_txt);
        TextView privateAgreementText = (TextView) ResourceUtils.getViewByWindow(window, R.id.ly_private_agreement_protocal);
        TextView childrenAgreementText = (TextView) ResourceUtils.getViewByWindow(window, R.id.ly_children_agreement_protocal);
        if (isCheck) {
            ok_btn.setVisibility(View.GONE);
            cancle_btn.setVisibility(View.GONE);
            close_btn.setVisibility(View.VISIBLE);
            content_tv.setVisibility(View.GONE);
        }
        // Decline closes the popup, shows a toast, and leaves the process running long enough for
        // the toast to appear.
        cancle_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                ResourceUtils.showTipStr(context, "亲爱的玩家，感谢您的下载和体验，游戏即将退出。");
                exitGame();
            }
        });

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The flag is saved before the listener runs, so the next showDialog call skips the popup.
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                saveIsProtocol(true);
                if (listener != null) {
                    listener.onAgreed();
                }
            }
        });
        // Each link opens ProtocolActivity with its stored URL and a title.
        regText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolActivity.showProtocol(context, protocolUrl, "用户协议");
            }
        });

        privateAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolActivity.showProtocol(context, privacyUrl, "隐私政策");
            }
        });

        childrenAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolActivity.showProtocol(context, childPrivacyUrl, "儿童隐私保护规则");
            }
        });
    }

    /**
     * Runs on the main looper 3000 ms later: it finishes the activity and then ends the process
     * with System.exit(0).
     */
    private void exitGame() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    context.finish();
                    System.exit(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 3000);
    }


    public static void showDialog(Activity context, boolean isCheck, IProtocolListener listener) {
        // Saved agreement only short-circuits when isCheck is false and a listener exists. With a
        // null listener, the popup is shown even though agreement was saved.
        if (!isCheck && getIsProtocol(context) && listener != null) {
            listener.onAgreed();
        } else {

            String url = PROTOCOL_URL;
            String privacy = PRIVACY;
            // An empty protocol URL means no popup is shown, and startup is treated as agreed.
            if (url == null || url.length() == 0) {
                //没获取到数据则不显示弹窗
                if(listener != null) {
                    listener.onAgreed();
                }
                return;
            }

            if (privacy == null || privacy.length() == 0) {
                if(privacy != null) {
                    listener.onAgreed();
                }
                return;
            }
            // The fields are set after construction but before doShow. doShow reads isCheck, and
            // the button handlers read listener.
            ProtocolDialog protocolDialog = new ProtocolDialog(context, url, privacy, R.style.permission_dialog);
            protocolDialog.context = context;
            protocolDialog.isCheck = isCheck;
            protocolDialog.listener = listener;
            protocolDialog.doShow();
        }
    }

    @Override
    public void dismiss() {
        // The null guard and the catch keep a failed dismiss from crashing the click handler.
        if (ad != null) {
            try {
                ad.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void saveIsProtocol(boolean isPermission) {
        SharedPreferences sps = context.getSharedPreferences("npcprotocol", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sps.edit();
        spe.putBoolean("npcprotocolstate", isPermission);
        // commit() writes synchronously, so the flag is stored before onAgreed runs.
        spe.commit();
    }

    /**
     * Returns false when agreement was never saved.
     */
    public static boolean getIsProtocol(Context pActivity) {
        return pActivity.getSharedPreferences("npcprotocol", Context.MODE_PRIVATE).getBoolean("npcprotocolstate", false);
    }
}
