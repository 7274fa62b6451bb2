// Stand-in for Share2 (gdut.bsx:share2, not served): builds the system share sheet for one file
// (ACTION_SEND with the content type and the file Uri, read permission granted) and starts it.
package gdut.bsx.share2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Share2 {

    private final Activity activity;
    private final String contentType;
    private final Uri shareFileUri;

    private Share2(Builder builder) {
        activity = builder.activity;
        contentType = builder.contentType;
        shareFileUri = builder.shareFileUri;
    }

    /**
     * Unlike the Share2 library, which checks its parameters first and only logs and returns when
     * the activity is null or a file share has no Uri, this stub starts the chooser without any
     * check.
     */
    public void shareBySystem() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(contentType);
        intent.putExtra(Intent.EXTRA_STREAM, shareFileUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, null);
        chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(chooser);
    }

    public static class Builder {

        private final Activity activity;
        private String contentType = "*/*";
        private Uri shareFileUri;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setShareFileUri(Uri shareFileUri) {
            this.shareFileUri = shareFileUri;
            return this;
        }

        public Share2 build() {
            return new Share2(this);
        }
    }
}
