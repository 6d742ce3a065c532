// Stand-in for AndroidX Core (androidx.core.content): builds the content Uri of a shared file,
// content://<authority>/<name>/<file name>, where <name> is the name of the file's folder (this stand-in
// reads no paths XML).
package androidx.core.content;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class FileProvider {

    public static Uri getUriForFile(Context context, String authority, File file) {
        Uri.Builder uri = new Uri.Builder().scheme("content").authority(authority);
        File parent = file.getParentFile();
        if (parent != null && !parent.getName().isEmpty()) {
            uri.appendPath(parent.getName());
        }
        return uri.appendPath(file.getName()).build();
    }
}
