/*
 * Reuses CrashDialog with the exit_dialog layout and ExitDialog style. Its Callback adds no
 * methods to CrashDialog.Callback.
 */
package platform.sdk;

import android.app.Activity;

import com.zenravio.library_npc.R;

import platform.CrashDialog;

/**
 * The game's own exit confirmation, for a channel with no exit screen.
 */
public class ExitDialog extends CrashDialog {
	public interface Callback extends CrashDialog.Callback {
	}

	public ExitDialog(Activity activity, Callback callback) {
		super(activity, R.style.ExitDialog, R.layout.exit_dialog, callback);
	}
}
