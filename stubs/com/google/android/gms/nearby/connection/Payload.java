// Stand-in for Google Play services (com.google.android.gms.nearby.connection.Payload): bytes or a file sent to a connected endpoint; the receiver's copy keeps the id.
package com.google.android.gms.nearby.connection;

import java.io.FileNotFoundException;
import java.util.concurrent.atomic.AtomicLong;

public class Payload {
    /**
     * Play services also has a STREAM type; this stub sends only bytes and files.
     */
    public static final class Type {
        public static final int BYTES = 1;
        public static final int FILE = 2;

        private Type() {
        }
    }

    /**
     * No size or file descriptor accessors, unlike Play services.
     */
    public static final class File {
        private final java.io.File mFile;

        File(java.io.File file) {
            mFile = file;
        }

        public java.io.File asJavaFile() {
            return mFile;
        }
    }

    private static final AtomicLong sNextId = new AtomicLong(System.currentTimeMillis());

    private final long mId;
    private final int mType;
    private final byte[] mBytes;
    private final File mFile;

    Payload(long id, int type, byte[] bytes, java.io.File file) {
        mId = id;
        mType = type;
        mBytes = bytes;
        mFile = file == null ? null : new File(file);
    }

    public static Payload fromBytes(byte[] bytes) {
        return new Payload(sNextId.incrementAndGet(), Type.BYTES, bytes, null);
    }

    public static Payload fromFile(java.io.File file) throws FileNotFoundException {
        if (!file.canRead()) {
            throw new FileNotFoundException(file.getPath());
        }
        return new Payload(sNextId.incrementAndGet(), Type.FILE, null, file);
    }

    public long getId() {
        return mId;
    }

    public int getType() {
        return mType;
    }

    public byte[] asBytes() {
        return mBytes;
    }

    public File asFile() {
        return mFile;
    }
}
