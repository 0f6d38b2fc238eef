/*
 * Holds one file's path, name, size, extension-based mime, thumbnail and sender id. It is sent
 * between components as a Parcel in a fixed field order. Equality and hashing use the path,
 * ignoring case. A FileObserver held in a field can report deletion of the watched path to a
 * FileItemListener until unRegisterFileObserver stops it.
 */
package com.samsung.android.groupshareapp.ui.phone;

import android.graphics.Bitmap;
import android.os.FileObserver;
import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.android.groupshare.utils.DLog;

import java.io.File;
import java.util.Locale;

/**
 * A Class that contains information about each file.
 *
 */
public class FileInfo implements Parcelable {

    private static final String TAG = "FileInfo";

    /**
     * Reads fields in exactly the order writeToParcel writes them: size, name, path, mime,
     * thumbnail. Changing one side without the other mixes up the fields. senderUid, the observer
     * and the listener are not parcelled, so a copy made here has them null.
     */
    public static final Parcelable.Creator<FileInfo> CREATOR = new Parcelable.Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            FileInfo fileInfo = new FileInfo();
            fileInfo.setFileSize(in.readLong());
            fileInfo.setName(in.readString());
            fileInfo.setPath(in.readString());
            fileInfo.setMime(in.readString());
            // Returns null when a null thumbnail was written, so the copy keeps a null thumbnail.
            Bitmap bmp = in.readParcelable(Bitmap.class.getClassLoader());
            if (bmp == null) {
                DLog.d(TAG, "createFromParcel ", " Parcelable bitmap null");
            } else {
                DLog.d(TAG, "createFromParcel ", " Parcelable bitmap not null");
            }
            fileInfo.setThumbnail(bmp);
            return fileInfo;
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };
    /**
     * Name of the file, without the system path.
     */
    private String fileName;
    /**
     * The full path of the file.
     */
    private String filePath;
    /**
     * The file size in bytes.
     */
    private long fileSize;
    /**
     * The mime of the file, taken from the file extension.
     */
    private String mime;
    /**
     * The thumnail of the file.
     */
    private Bitmap thumbnail;

    private String senderUid;

    private FileObserver mFileObserver;
    private FileItemListener mFileItemListener;

    public FileInfo() {

    }

    /**
     * The name is the last path segment and the size is read from disk once, here. A path that
     * does not exist gives size 0, and later changes to the file are not reflected.
     */
    public FileInfo(String filepath, Bitmap bitmap) {
        this.filePath = filepath;
        File f = new File(filepath);
        this.fileName = f.getName();
        if (f.exists()) {
            this.fileSize = f.length();
        } else {
            this.fileSize = 0;
        }
        this.thumbnail = bitmap;
        // The text after the last dot of the name, e.g. "/a/b.jpg" gives "jpg". With no dot,
        // lastIndexOf returns -1 and the whole name is kept.
        this.mime = fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getName() {
        return fileName;
    }

    public void setName(String fname) {
        this.fileName = fname;
    }

    public String getPath() {
        return filePath;
    }

    public void setPath(String path) {
        this.filePath = path;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap mThumbnail) {
        this.thumbnail = mThumbnail;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public void setSenderUid(String uId) {
        this.senderUid = uId;
    }

    public String getSenderUid() {
        return this.senderUid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeLong(this.fileSize);
        dest.writeString(this.fileName);
        dest.writeString(this.filePath);
        dest.writeString(this.mime);
        if (thumbnail == null) {
            DLog.d(TAG, "writeToParcel ", " thumbnail null in writetoparcel ");
        } else {
            DLog.d(TAG, "writeToParcel ", " thumbnail not null in writetoparcel ");
        }
        // A null thumbnail is written as a null marker that createFromParcel reads back as null. A
        // non-null bitmap is written in full, which can make the Parcel large.
        dest.writeParcelable(this.thumbnail, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    }

    /**
     * The observer is kept in a field because a FileObserver that gets garbage collected stops
     * sending events. DELETE_SELF fires when the watched path itself is removed, and DELETE fires
     * when a file inside a watched directory is removed. The listener always gets this object's
     * filePath, not the event's file argument.
     */
    private void registerForFileListener(String filepath) {
        mFileObserver = new FileObserver(filepath) {
            @Override
            public void onEvent(int event, String file) {
                if (event == FileObserver.DELETE_SELF || event == FileObserver.DELETE) {
                    if (mFileItemListener != null) {
                        mFileItemListener.onFileDeleted(filePath);
                    }
                }
            }
        };
        mFileObserver.startWatching();
    }

    /**
     * This object's filePath must not be null. A null path on the other object just gives false,
     * e.g. "/A/b.JPG" equals "/a/B.jpg".
     */
    @Override
    public boolean equals(Object object) {
        boolean result = false;

        if (object != null && object instanceof FileInfo) {
            result = this.filePath.equalsIgnoreCase(((FileInfo) object).filePath);
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Lowercasing with Locale.ROOT keeps the hash in step with the case-insensitive equals and
        // independent of the device locale. It needs a non-null filePath.
        return this.filePath.toLowerCase(Locale.ROOT).hashCode();
    }

    public void setFileItemListener(FileItemListener fileItemListener) {
        this.mFileItemListener = fileItemListener;
    }

    /**
     * Does something only when an observer exists. It then stops it and drops the listener but
     * keeps the observer field. With no observer, the listener stays set.
     */
    public void unRegisterFileObserver() {
        if (mFileObserver != null) {
            mFileObserver.stopWatching();
            mFileItemListener = null;
        }
    }

    /**
     * Called from the FileObserver's own event thread, not the main thread.
     */
    public interface FileItemListener {
        void onFileDeleted(String filePath);
    }


}
