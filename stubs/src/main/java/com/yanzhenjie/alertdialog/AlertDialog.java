// Stand-in for yanzhenjie AlertDialog (AndPermission's dialog helper): a thin wrapper over android.app.AlertDialog.Builder.
package com.yanzhenjie.alertdialog;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final android.app.AlertDialog.Builder mBuilder;

        Builder(Context context) {
            mBuilder = new android.app.AlertDialog.Builder(context);
        }

        public Builder setTitle(int title) {
            mBuilder.setTitle(title);
            return this;
        }

        public Builder setMessage(int message) {
            mBuilder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            mBuilder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            mBuilder.setNegativeButton(text, listener);
            return this;
        }

        public android.app.AlertDialog show() {
            return mBuilder.show();
        }
    }
}
