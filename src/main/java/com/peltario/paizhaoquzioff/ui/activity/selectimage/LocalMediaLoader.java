package com.peltario.paizhaoquzioff.ui.activity.selectimage;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.peltario.paizhaoquzioff.GlobalConstant;
import com.peltario.paizhaoquzioff.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the images of the media store on a worker thread and groups them by the folder they are
 * in. The first folder is "all images". The result is cached in GlobalConstant.imageFolder and
 * GlobalConstant.imageFolderMap (folder name to images); GlobalConstant.imagesList is left to
 * ImageSelectFragment, which compares it with the fresh list.
 */
public class LocalMediaLoader {

    private Activity activity;

    /**
     * type 1 loads images, the only kind the picker asks for.
     */
    public LocalMediaLoader(Activity activity, int type) {
        this.activity = activity;
    }

    /**
     * Returns at once; the listener, which may be null, is called on the worker thread when the
     * folders are ready.
     */
    public void loadAllImage(final LocalMediaLoadListener listener) {
        final String allImageName = activity.getString(R.string.all_image);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<LocalMediaFolder> folders = new ArrayList<>();
                Map<String, List<LocalMedia>> folderMap = new HashMap<>();
                LocalMediaFolder allFolder = new LocalMediaFolder(allImageName);
                Map<String, LocalMediaFolder> byName = new LinkedHashMap<>();

                Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA}, null, null,
                        MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(0);
                            if (TextUtils.isEmpty(path)) {
                                continue;
                            }
                            LocalMedia media = new LocalMedia(path);
                            allFolder.getImages().add(media);
                            // Folders are keyed by directory name, the same key the picker uses to
                            // look them up again.
                            String folderName = new File(path).getParentFile().getName();
                            LocalMediaFolder folder = byName.get(folderName);
                            if (folder == null) {
                                folder = new LocalMediaFolder(folderName);
                                byName.put(folderName, folder);
                            }
                            folder.getImages().add(media);
                        }
                    } finally {
                        cursor.close();
                    }
                }

                if (allFolder.getImageNum() > 0) {
                    folders.add(allFolder);
                    folderMap.put(allFolder.getName(), allFolder.getImages());
                    for (LocalMediaFolder folder : byName.values()) {
                        folders.add(folder);
                        folderMap.put(folder.getName(), folder.getImages());
                    }
                }
                // Whole new objects are put in place, so a reader on another thread sees either the
                // old cache or the new one.
                GlobalConstant.imageFolder = folders;
                GlobalConstant.imageFolderMap = folderMap;

                if (listener != null) {
                    listener.loadComplete(folders);
                }
            }
        }).start();
    }

    public interface LocalMediaLoadListener {
        void loadComplete(List<LocalMediaFolder> folders);
    }
}
