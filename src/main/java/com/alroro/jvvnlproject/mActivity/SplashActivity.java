/*
 * Launch screen that controls entry to the app. It stops on a rooted device; otherwise it waits
 * two seconds, checks that the storage and network-state permissions are granted on the Android
 * versions where they are asked for, and then opens a start screen. submit picks that screen from
 * the stored login flag, office id and IsNc value. At the same time the Firebase messaging token
 * is fetched and, when the fetch succeeds, saved as the device id.
 */
package com.alroro.jvvnlproject.mActivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.alroro.jvvnlproject.R;
import com.alroro.jvvnlproject.mUtils.PreferenceUtil;
import com.scottyab.rootbeer.RootBeer;

public class SplashActivity extends AppCompatActivity {

    /**
     * The order matters, because init and onRequestPermissionsResult read entries 0 to 2 by index.
     */
    String[] mPermission = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE

    };
    Context con;
    /**
     * Holds the delayed routing task so that onDestroy can cancel it.
     */
    private final Handler handler = new Handler();
    private static final int REQUEST_CODE_PERMISSION = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        con = SplashActivity.this;

        // The token request starts before the root check, so it runs on rooted devices too and may
        // save the token after finish has been called.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w("TAG", "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult();
                        PreferenceUtil.getInstance(SplashActivity.this).setdeviceid(token);
                    }
                });
        if(isRooted()){
            Toast.makeText(getApplicationContext(), "This app doesn't work on rooted devices.", Toast.LENGTH_SHORT).show();
            finish();
        }else {
            init();
        }

    }
    public boolean isRooted() {

        // Uses RootBeer's root checks but leaves out the BusyBox check.
        return new RootBeer(con).isRootedWithoutBusyBoxCheck();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // All three results must be granted. If any is denied, or the result array is a different
        // length (for example empty after an interrupted request), recreate restarts the activity,
        // which runs onCreate again and asks once more after the delay.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            if (grantResults.length == mPermission.length && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2]
                    == PackageManager.PERMISSION_GRANTED ) {
                submit();

            }else {
                recreate();
            }
        }

    }


    private void submit()
    {
        // Routes a logged-in consumer with IsNc "0" to ConsumerProfile, any other logged-in
        // consumer to NewConsumerProfile, and a logged-in officer to ServiceRequestActivity with
        // type "emp". Anyone not logged in goes to HomeActivity. In every case finish removes the
        // splash screen from the back stack.
        if (PreferenceUtil.getInstance(con).isLoggedIn()) {
            if (PreferenceUtil.getInstance(con).getOfficeid().equalsIgnoreCase("")) {
                if (PreferenceUtil.getInstance(con).getIsNc().trim().equalsIgnoreCase("0")) {

                    startActivity(new Intent(getApplicationContext(), ConsumerProfile.class));
                } else {
                    startActivity(new Intent(getApplicationContext(), NewConsumerProfile.class));
                }
            } else {
                startActivity(new Intent(con, ServiceRequestActivity.class).putExtra("type", "emp"));
            }
        } else {
            startActivity(new Intent(SplashActivity.this, HomeActivity.class));
        }
        finish();
    }
    public void init() {

         // The permission check and routing start 2000 ms after init runs.
         handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // from Android 13 on the storage permissions are never granted, so they are not asked for there
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                    submit();
                } else {
                    if (ActivityCompat.checkSelfPermission(SplashActivity.this,
                            mPermission[0]) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(SplashActivity.this,
                            mPermission[1]) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(SplashActivity.this,
                            mPermission[2])
                            == PackageManager.PERMISSION_GRANTED) {
                        submit();
                    } else {
                        ActivityCompat.requestPermissions(SplashActivity.this, mPermission, REQUEST_CODE_PERMISSION);
                    }
                }

            }
        }, 2000);

    }

    @Override
    protected void onDestroy() {
        // Removes the pending delayed task, so it cannot start another screen after the splash
        // screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
