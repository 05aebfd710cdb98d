/*
 * Static helpers that find views by id in an activity, a view or a window, and show short toasts
 * from a string or a string resource id.
 */
package com.zenravio.protocol;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

public class ResourceUtils {
    public static View getView(Activity activity, int resId) {
        return activity.findViewById(resId);
    }

    public static View getViewByParent(View v, int id) {
        return v.findViewById(id);
    }

    public static View getViewByWindow(Window window, int id) {
        return window.findViewById(id);
    }

    /**
     * The resource id is resolved to text through getString before the toast is built.
     */
    public static void showTip(Context context, int id) {
        Toast.makeText(context, getString(context, id), Toast.LENGTH_SHORT).show();
    }

    public static void showTipStr(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    public static String getString(Context context, int id) {
        return context.getResources().getString(id);
    }

}
