/*
 * Finds the launcher activity through the package manager instead of naming it and starts it under
 * Robolectric. It then prints the text of each visible prompt view in a fixed order, with buttons
 * shown in square brackets. Nothing is asserted, so it passes whenever the prompt comes up.
 */
package com.sdk.agent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenravio.library_npc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import platform.GameHost;

/**
 * Starts the app under Robolectric as the launcher does, and prints the agreement prompt it shows:
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        GameHost.sign();
        Intent launch = GameHost.app().getPackageManager().getLaunchIntentForPackage(GameHost.app().getPackageName());
        // The class is loaded by name, so the run follows whatever launcher the manifest declares.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(launcher, launch).setup();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println(launcher.getSimpleName() + " shows:");
        for (int id : new int[] { R.id.ly_tip, R.id.ly_reg_txt, R.id.ly_private_agreement_protocal,
                R.id.ly_children_agreement_protocal, R.id.ly_protocol_cancel, R.id.ly_protocol_ok, R.id.ly_close }) {
            // Every listed id is cast to TextView, so each must be a text view or a subclass such
            // as Button.
            TextView view = (TextView) prompt.getWindow().findViewById(id);
            // Hidden views, such as the close button outside review mode, are left out.
            if (view.getVisibility() == View.VISIBLE) {
                System.out.println(view instanceof android.widget.Button ? "[" + view.getText() + "]" : view.getText());
            }
        }
    }
}
