/*
 * Shows the guide layout and finishes the activity when guide_start is tapped, which returns
 * control to whatever launched it.
 */
package com.kp56.d.ui.guide;

import android.os.Bundle;
import android.view.View;

import com.kp56.d.R;
import com.kp56.ui.BaseUI;

/**
 * 第一次启动的引导页, 结束后由 BootUI 继续跳转
 */
public class GuideUI extends BaseUI implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);
        findViewById(R.id.guide_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only guide_start has this listener, so any click here ends the guide.
        finish();
    }
}
