/*
 * Shared base for the app's screens: it fixes the screen orientation, creates the preference and
 * message helpers, tracks which activity receives connectivity changes, and picks slide
 * animations. onStartCount records whether the activity was freshly created, so later starts can
 * play the reverse slide. messageUtil and fastSave are static, so each onCreate replaces them for
 * all subclasses.
 */
package com.quadaren.mobiledriver.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quadaren.mobiledriver.R;
import com.quadaren.mobiledriver.custom.FastSave;
import com.quadaren.mobiledriver.services.ConnectivityChangeReceiver;
import com.quadaren.mobiledriver.utills.MessageUtil;
import com.quadaren.mobiledriver.utills.VApp;
import com.quadaren.mobiledriver.utills.VPreferences;

public class BaseActivity extends AppCompatActivity  implements
        ConnectivityChangeReceiver.ConnectivityReceiverListener {
    public VPreferences preferences;
    public ProgressDialog mDialog;
    /**
     * Position strings kept for subclasses; nothing here sets them.
     */
    public String currentLat, currentLng;
    public static MessageUtil messageUtil;
    public static FastSave fastSave;
    /**
     * 0 before onCreate, 1 after a fresh create, 2 after a restore or after the first onStart.
     */
    public int onStartCount=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the helpers are built, right after the parent's onCreate.
        checkTabletOrNot();
        preferences = new VPreferences(this);
        // Static, so the MessageUtil built for the most recently created activity is the one every
        // screen uses.
        messageUtil = new MessageUtil(this);
        fastSave = FastSave.getInstance();
        // The first activity created becomes the connectivity listener. Each activity takes it
        // over when it resumes and gives it up when it is destroyed.
        if (ConnectivityChangeReceiver.connectivityReceiverListener == null)
            VApp.getInstance().setConnectivityListener(this);
        onStartCount=1;
        if (savedInstanceState == null) // 1st time
        {
            this.overridePendingTransition(R.anim.anim_slide_in_left,
                    R.anim.anim_slide_out_left);
        } else // already created so reverse animation
        {
            onStartCount = 2;
        }
    }

    /**
     * A true portrait_only resource forces portrait; false forces landscape, so orientation is
     * never left to the sensor.
     */
    public void checkTabletOrNot()
    {
        boolean portrait = getResources().getBoolean(R.bool.portrait_only);
        if(portrait) {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else {
            setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Trace for a fresh create: onStartCount is 1, the first onStart raises it to 2 with no
     * animation, and any later onStart, such as returning from another screen, plays the right
     * slide; a restored activity starts at 2 and plays it at once.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(onStartCount > 1) {
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
        } else if(onStartCount == 1){
            onStartCount++;
        }
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        if (isConnected){
            Toast.makeText(BaseActivity.this, getResources().getString(R.string.internet_avialable), Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(BaseActivity.this, getResources().getString(R.string.internet_not_avialable), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes the visible activity the listener even if another one registered first.
        VApp.getInstance().setConnectivityListener(this);
    }

    @Override
    protected void onDestroy() {
        // Only clears the listener when it is still this activity, so destroying a background
        // screen does not remove the resumed one.
        if (ConnectivityChangeReceiver.connectivityReceiverListener == this)
            VApp.getInstance().setConnectivityListener(null);
        super.onDestroy();
    }
}
