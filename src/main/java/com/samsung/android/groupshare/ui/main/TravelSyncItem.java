/*
 * Watches one file path for changes and reports when the watched path itself is deleted or moved
 * away. The constructor starts an observer at once, and each matching event calls the listener
 * with the stored path. Call setListener before such an event can arrive, because sendCallback
 * calls the listener directly. release stops watching and clears the observer, so the getter
 * returns null afterwards.
 */
package com.samsung.android.groupshare.ui.main;

import android.os.FileObserver;
import android.util.Log;

public class TravelSyncItem {

    private FileObserver mFileObserver;
    private String filePath;
    private ImageDeletedListener listener = null;


    public TravelSyncItem(String path) {
        Log.d("TravelSyncItem", "Creating = " + path);

        filePath = path;

        if (mFileObserver != null) {
            mFileObserver.stopWatching();
        }

        // The callback's own path argument is ignored; sendCallback reports the full path given to
        // the constructor instead.
        mFileObserver = new FileObserver(path, FileObserver.ALL_EVENTS) {

            @Override
            public void onEvent(int event, String path) {
                Log.d("TravelSyncItem", "Callback with FileObserver.ALL_EVENTS");
                switch (event) {
                    case FileObserver.DELETE_SELF:
                        Log.d("TravelSyncItem", "event FileObserver.DELETE_SELF");
                        sendCallback();
                        break;

                    case FileObserver.MOVE_SELF:
                        Log.d("TravelSyncItem", "event  FileObserver.MOVE_SELF");
                        sendCallback();
                        break;

                }
            }
        };

        // FileObserver delivers events on its own background thread, so the listener runs off the
        // UI thread.
        mFileObserver.startWatching();

    }

    private void sendCallback() {
        Log.d("TravelSyncItem", getFilePath());
        String filePath = getFilePath();
        listener.onImageDeleted(filePath);
    }

    public String getFilePath() {
        return filePath;
    }

    public void setListener(ImageDeletedListener listener) {
        this.listener = listener;
    }

    public FileObserver getmFileObserver() {
        return mFileObserver;
    }

    public void release() {
        mFileObserver.stopWatching();
        mFileObserver = null;
    }

    public interface ImageDeletedListener {
        void onImageDeleted(String filePath);
    }
}
