/*
 * Shows a static About screen. BaseActivity's onCreate calls loadViewLayout first, and that method
 * inflates the layout, wires the title-bar back controls and blanks the title text, leaving the
 * findViewById hook empty. Taps on the back text or the back image reach onClickEvent through
 * BaseActivity's onClick, which forwards every click.
 */
package com.calvilix.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvilix.yingsu.R;

public class AboutUsActivity extends BaseActivity{
    private TextView tv_back,tv_title,tv_other;
    private ImageView imback;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_about_us);
        initView();
    }




    private void initView(){
        imback = (ImageView) findViewById(R.id.main_imback);
        imback.setOnClickListener(this);
        tv_back = (TextView) findViewById(R.id.main_back_btn);
        tv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.main_title_btn);
        tv_title.setText("");
        tv_other = (TextView) findViewById(R.id.main_other_btn);
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.main_back_btn:
                // The text button calls finish() after onBackPressed, while the image button below
                // calls only onBackPressed.
                onBackPressed();
                finish();
                break;
            case R.id.main_imback:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void processLogic() {

    }


}
