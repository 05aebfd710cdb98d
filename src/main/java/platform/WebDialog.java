/*
 * width and height are static and take effect when a dialog is constructed. So setDimensions has
 * to be called before the constructor, and its values stay for later dialogs until they are
 * changed again. The WebView runs JavaScript and keeps navigation inside itself.
 */
package platform;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenravio.library_npc.R;

/**
 * A dialog with a title bar and its close button over a WebView that loads the url.
 */
public class WebDialog extends Dialog {
	private static int width = ViewGroup.LayoutParams.MATCH_PARENT;
	private static int height = ViewGroup.LayoutParams.MATCH_PARENT;

	/**
	 * Takes the width and height in pixels (args[2], args[3]) for the next dialog; full screen
	 * without them.
	 */
	public static void setDimensions(Object[] args) {
		// Only args[2] and args[3] are read, each parsed from its text. For example, {a, b, "800",
		// "600"} gives 800 by 600 pixels. A non-numeric value throws NumberFormatException.
		if (args != null && args.length >= 4) {
			width = Integer.parseInt(String.valueOf(args[2]));
			height = Integer.parseInt(String.valueOf(args[3]));
		} else {
			width = ViewGroup.LayoutParams.MATCH_PARENT;
			height = ViewGroup.LayoutParams.MATCH_PARENT;
		}
	}

	public WebDialog(Activity activity, String url) {
		super(activity, R.style.panda0_web_dialog);
		setContentView(R.layout.npc_sdk_webdialog_title);
		findViewById(R.id.iamge_webdialog_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		WebView webView = (WebView) findViewById(R.id.u8_protocol_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes links load in this WebView instead of being handed to a
		// browser app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		// Applied after setContentView, using the static size in effect now.
		getWindow().setLayout(width, height);
	}
}
