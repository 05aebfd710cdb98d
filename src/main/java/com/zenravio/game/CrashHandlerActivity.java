/*
 * Shows a crash dialog as soon as the activity is created and ends the whole process whichever way
 * the user closes it. On exit, it first tries to delete the game's directory on external storage.
 * The English app name picks the directory's name, and the app's target SDK picks its location. If
 * deletion fails, an alert shows the directory path and the process ends only after it is
 * confirmed. The lifecycle overrides below only call super.
 */
package com.zenravio.game;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import npc.sdk.crasher.LogUtil;

import platform.CrashDialog;
import platform.sdk.FileManager;

public class CrashHandlerActivity extends Activity {
    String gameBaseDir;
    String TAG = "SdkInvoker";
    @Override
    protected  void  onCreate( Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        showDialog();
    }

    private  void showDialog(){
            LogUtil.Info(TAG,"开始进入崩溃activity2");
            CrashDialog crashDialog=new CrashDialog(CrashHandlerActivity.this,new CrashDialog.Callback() {
                @Override
                public void exitListen() {
                    // The string is looked up by name at runtime. If no "app_name_en" resource
                    // exists, getIdentifier returns 0 and getString throws.
                    String game_name = getString(getResources().getIdentifier("app_name_en", "string",
                            getPackageName()));
                    // 目标版本号>=23 ----> 6.0
                    if (getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
                        // Apps targeting below 23 use the shared external storage root. For
                        // example, a name "X" gives "<root>/X/".
                        gameBaseDir = Environment.getExternalStorageDirectory() + "/" + game_name + "/";
                    } else {
                        // From 23 on, the app-specific external files directory is used.
                        gameBaseDir = getExternalFilesDir(game_name).getAbsolutePath() + "/";
                    }
                    Log.i(TAG, gameBaseDir);
                    if (FileManager.deleteDirs(gameBaseDir)) {
                        Log.i(TAG, "delete success");
                        finish();
                        // finish() alone would only close this activity; System.exit ends the
                        // process.
                        System.exit(0);
                    } else {
                        new android.app.AlertDialog.Builder(CrashHandlerActivity.this).setTitle("温馨提示")
                                .setMessage("删除补丁失败请前往储存卡删除该目录：" + gameBaseDir).setPositiveButton("确定",
                                (dialog, which) -> {
                                    // Exit waits for the user to acknowledge the path.
                                    finish();
                                    System.exit(0);
                                }).show();
                    }
                }

                @Override
                public void cannelListen() {
                    finish();
                    System.exit(0);
                }
            });
            crashDialog.show();
    }


    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
