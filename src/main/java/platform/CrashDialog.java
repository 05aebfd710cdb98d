/*
 * The layout must contain dialog_confirm and dialog_cancel views. Each click dismisses the dialog
 * first and then calls its callback. setCancelable(false) means back or an outside tap cannot
 * close it.
 */
package platform;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.zenravio.library_npc.R;

/**
 * Asks what to do after a crash: confirm and cancel each dismiss the dialog and call back.
 */
public class CrashDialog extends Dialog {
	public interface Callback {
		void exitListen();

		void cannelListen();
	}

	public CrashDialog(Activity activity, Callback callback) {
		// Style 0 makes Dialog use the activity's default dialog theme.
		this(activity, 0, R.layout.crash_dialog, callback);
	}

	protected CrashDialog(Activity activity, int style, int layout, final Callback callback) {
		super(activity, style);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layout);
		setCancelable(false);
		findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				callback.exitListen();
			}
		});
		findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				callback.cannelListen();
			}
		});
	}
}
