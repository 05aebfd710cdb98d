/*
 * Hosts the game on the engine's Application activity and forwards surface size changes to the
 * engine context. A change is forwarded only when the surface is landscape,
 * Platform._this.isChangeActivity is set, and the size differs from the last one forwarded;
 * screenw and screenh hold that last size. After registering the surface callback, onCreate sets
 * up orientation and sensor listeners on Platform.activity. Navigation-bar hiding applies cutout
 * and immersive flags, and permission results are passed on to the platform object.
 */
package com.zenravio.game;

import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;

import com.zenravio.engine10.Application;

import platform.Platform;

public class GameActivity extends Application {
    String TAG = "Sdkinvoker";
    /**
     * Last size sent to the engine. Both start at 0, so the first landscape change always goes
     * through.
     */
    int screenh = 0;
    int screenw = 0;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAdaContext().getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                System.out.println("surfaceCreated  >>>>>");
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // For example, a 1080x2340 surface has width < height, so it is dropped without
                // updating the stored size.
                if(width<height || !Platform._this.isChangeActivity){  //横屏转竖屏 不通知屏幕变化
                    System.out.println(" surfaceChanged横屏转竖屏  不通知屏幕变化");
                    return;
                }
                // For example, 2340x1080 after 0x0 is stored and forwarded. The same size arriving
                // again is skipped.
                if(!(GameActivity.this.screenw==width && GameActivity.this.screenh==height)) {//屏幕尺寸发生了变化才通知变化
                    GameActivity.this.screenw = width;
                    GameActivity.this.screenh = height;
                    System.out.println(String.format("surfaceChanged 02>>>>>%s %s", width, height));
                    getAdaContext().onSurfaceChanged(width, height);
                }else{
                    System.out.println(" surfaceChanged屏幕大未发生尺寸变化  不通知屏幕变化");
                }
            }
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                System.out.println("surfaceDestroyed  >>>>>");

            }
        });
        ((GameActivity) Platform.activity).createOrientationEventListener();
        ((GameActivity) Platform.activity).createSensorEventListener();
    }

    public void hideNavigationBar() {
        // On API 28+ the cutout mode is set too; the system UI flags are applied from API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams wl = this.getWindow().getAttributes();
            wl.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            this.getWindow().setAttributes(wl);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOption = this.getWindow().getDecorView().getSystemUiVisibility();
            int FullScrrenState = getFullScrrenState();
            // The flags are set only when they differ, which avoids a redundant visibility update.
            if (uiOption != FullScrrenState) {
                this.getWindow().getDecorView().setSystemUiVisibility(FullScrrenState);
            }
        }
    }

    public static int getFullScrrenState(){
        // With IMMERSIVE_STICKY, the bars a swipe reveals hide again on their own.
        return View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
          // The platform object receives the same arguments after the framework's handling.
          Platform._this.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}
