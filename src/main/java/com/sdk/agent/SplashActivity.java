/*
 * Launch screen that gets the player through the consent popup and then into GameActivity.
 * onCreate hides the system bars and calls ProtocolDialog.showDialog. If consent is already saved,
 * the listener fires immediately and skipToGame runs at once. The permission helpers can request
 * storage and phone-state permissions, and the permission result handler moves on to the game
 * whether the permissions were granted or denied.
 */
package com.sdk.agent;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.zenravio.game.GameActivity;
import com.zenravio.protocol.IProtocolListener;
import com.zenravio.protocol.ProtocolDialog;

import java.util.ArrayList;

public class SplashActivity extends Activity {

    /**
     * This request code marks this screen's permission request, so onRequestPermissionsResult can
     * match the reply.
     */
    private static final int PERMISSON_CODE = 220190430;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bars are hidden before the dialog is shown.
        hideNavigationBar();
        ProtocolDialog.showDialog(this, false, protocolListener);
    }

    private IProtocolListener protocolListener = new IProtocolListener() {
        @Override
        public void onAgreed() {
            // The game is started first and the agreement logged afterwards.
            skipToGame();

            Log.i("Sdk", "protocal agreed!");
        }
    };

    /**
     * finish() takes the splash off the back stack, so pressing back in the game does not return
     * here.
     */
    public void skipToGame() {
        Intent intent = new Intent(SplashActivity.this, GameActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this request code is handled. Both branches call skipToGame, so a denial still
        // continues; the only difference is the log line.
        if (requestCode == PERMISSON_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("sdki", "onRequestPermissionsResult: suc");
                skipToGame();
            } else {
                skipToGame();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Below API 23 it returns true without checking, since permissions are granted at install
     * there. Otherwise it delegates the check and request.
     */
    private boolean checkPersissions() {
        boolean isGranted = true;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList();
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_PHONE_STATE);
            isGranted = checkAndRequestPermissions(permissions);
        }

        return isGranted;
    }

    /**
     * Collects the permissions not yet granted. It returns true if none are missing; otherwise it
     * requests only the missing ones and returns false, and the answer arrives in
     * onRequestPermissionsResult. Example: storage granted but phone state not gives a request for
     * READ_PHONE_STATE only, and the result false.
     */
    private boolean checkAndRequestPermissions(ArrayList<String> permissions) {

        ArrayList<String> permissionRequestList;

        // Working on a copy leaves the caller's list untouched.
        permissionRequestList = new ArrayList<>(permissions);

        ArrayList<String> permissionsToRequest = new ArrayList<>();//要申请的权限列表

        for (String p : permissionRequestList) {//逐条判断是否获取了权限

            int result = ContextCompat.checkSelfPermission(this, p);

            if (result != PackageManager.PERMISSION_GRANTED) {
                //获取失败，加入到待申请列表中
                permissionsToRequest.add(p);
            }
        }
        //如果待申请列表为空，则返回true表示全部权限都已经获取
        if (permissionsToRequest.size() == 0) {
            return true;
        } else {
            // 申请
            String[] newPermissions = permissionsToRequest.toArray(new String[0]);
            // requestPermissions exists only from API 23, so the version is checked again here.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                requestPermissions(newPermissions, PERMISSON_CODE);
            }

            return false;
        }
    }

    public void hideNavigationBar() { // 隐藏导航栏
        // From API 28, content extends into the cutout area as well; the system bars are hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // The flags are set only when the current visibility differs from the full-screen value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && getWindow().getDecorView().getSystemUiVisibility() != getFullScrrenState()) {
            getWindow().getDecorView().setSystemUiVisibility(getFullScrrenState());
        }
    }

    /**
     * Hides the navigation and status bars and lays content out behind them. The sticky immersive
     * flag lets a swipe show the bars for a short time, after which they hide again.
     */
    public static int getFullScrrenState() {
        return View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏低栏
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;//保持状态栏和导航栏的透明效果，手动会滑出滑出状态栏和导航栏
    }
}
