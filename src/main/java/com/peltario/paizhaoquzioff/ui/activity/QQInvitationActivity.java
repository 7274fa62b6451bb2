/*
 * Shows an invitation screen. Its back control closes the screen, and its copy image puts a fixed
 * text on the clipboard and confirms with a toast.
 */
package com.peltario.paizhaoquzioff.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.peltario.paizhaoquzioff.R;

public class QQInvitationActivity extends AppCompatActivity {
    private LinearLayout backSetting;
    private ImageView clickCopyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qq_invitation);
        //点击返回按钮事件
        backSetting = findViewById(R.id.qq_back_setting);
        // finish only closes this activity, returning to whichever screen opened it.
        backSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        clickCopyTextView = findViewById(R.id.qq_invitation_copy);
        clickCopyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // This plain-text clipboard call replaces whatever the clipboard held with the
                // fixed string.
                clipboard.setText("123456789");
                Toast.makeText(QQInvitationActivity.this, getString(R.string.qq_has_copy), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
