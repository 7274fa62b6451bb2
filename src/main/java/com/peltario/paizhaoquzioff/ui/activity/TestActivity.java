/*
 * Shows the activity_test layout and adds no other behaviour.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.peltario.paizhaoquzioff.R;

/*
* 测试页面
* */
public class TestActivity extends Activity {
    private String TAG ="TEST";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }
}
