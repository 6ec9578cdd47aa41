/*
 * Splash screen that waits one second, then opens HomeActivity if the stored isLogin flag is true
 * or LoginActivity if not, fading between the two.
 */
package com.calvilix.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.calvilix.utils.ConfigManager;
import com.calvilix.yingsu.R;

public class WelComeActivity extends BaseActivity{

    /**
     * Created on the thread that builds the activity, so the delayed Runnable runs on the UI
     * thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_welcome);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isLogin = ConfigManager.getBoolean(WelComeActivity.this, "isLogin", false);
                if (isLogin) {
                    Intent intent = new Intent(WelComeActivity.this, HomeActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(WelComeActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return here.
                finish();
            }
        }, 1000);
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    protected void processLogic() {

    }

}
