// Stand-in for Share2's FileUtil (gdut.bsx:share2, not served): the Uri under which a file is shared: null for
// a missing file, a file:// Uri before Android 7, otherwise a content Uri from the app's FileProvider.
package gdut.bsx.share2;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileUtil {

    private static final String AUTHORITY = "com.peltario.paizhaoquzioff.fileprovider";

    /** shareContentType is not needed to find the Uri of a file (the app passes null). */
    public static Uri getFileUri(Context context, String shareContentType, File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        }
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }
}
