package com.samsung.android.groupshareapp.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.ContextCompat;
import android.support.v4.os.EnvironmentCompat;
import android.util.Log;

import com.samsung.android.groupshareapp.GroupShareApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Util class to provide various memory related information like memory status in device,
 * sd card path in device
 */
public class MemoryStatus {

    /**
     * Static, so the same list instance is returned by every call to getSdCardPaths.
     */
    private static List<String> sdCardListresult = new ArrayList<String>();

    private static File[] externalCacheDirs;

    private static String storageState;
    private static final String TAG =MemoryStatus.class.getSimpleName();
    private static final int ERROR = -1;
    // Minimum Available memory size required for TravelSync
    public static final int MIN_AVAILABLE_MEM_SIZE = 115625984;

    /**
     * Private constructor
     */
    private MemoryStatus() {

    }

    /**
     * Method to check if available external storage memory is low.
     * This function returns true if availableMemorySize is less than
     * MIN_AVAILABLE_MEM_SIZE else returns false
     *
     * @param  context
     * @return boolean returns true or false
     */

    public static boolean checkLowExternalMemory(Context context) {
        final long availableMemorySize = getAvailExtMemorySize();
        Log.d(TAG, "availableMemorySize = " + availableMemorySize);
        // An unmounted external storage gives -1, so it is reported as low memory.
        if (availableMemorySize < MIN_AVAILABLE_MEM_SIZE) {
            return true;
        }
        return false;
    }

    /**
     * Method to get Available Memory size.
     *
     * @return long
     * Returns available memory size or -1 if external storage is not mounted.
     */
    private static long getAvailExtMemorySize() {
        long availableBlocks;
        long blockSize;
        long availableMemoryInBytes = ERROR;
        if (isExtMemAvailable()) {
            final File path = Environment.getExternalStorageDirectory();
            final StatFs stat = new StatFs(path.getPath());

            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
            // Both factors are long, so the product does not overflow int: 4096-byte blocks times
            // 100000 free blocks give 409600000 bytes.
            availableMemoryInBytes = availableBlocks * blockSize;
        }
        return availableMemoryInBytes;
    }

    /**
     * Method to check if External Memory status.
     *
     * @return boolean
     * Returns true if memory status is MEDIA_MOUNTED else false.
     */
    private static boolean isExtMemAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Method to check if available space in sd card is low.
     *
     * @return boolean
     * Returns true if available space is less than MIN_AVAILABLE_MEM_SIZE else false.
     *
     */
    public static boolean checkLowSdCardMemory(Context context) {
        final long sdAvailableMemorySpace = getAvailSDCardMemorySize();
        if (sdAvailableMemorySpace < MIN_AVAILABLE_MEM_SIZE) {
            return true;
        }
        return false;
    }

    /**
     * Method to check if sd card present in the device.
     *
     * @return boolean
     * Returns true if sd card present else false.
     */
    public static boolean isSdCardOnDevice(Context context) {
        final File[] storages = ContextCompat.getExternalFilesDirs(context, null);
        // Index 0 is primary storage and index 1 the first secondary volume; an entry is null when
        // that volume is not available.
        if (storages.length > 1 && storages[0] != null && storages[1] != null) {
            Log.d(TAG, "storage[0] = " + storages[0] + "storage[1] = " + storages[1]);
            return true;
        }
        return false;
    }

    /**
     * Method to get Available Memory space of SD Card.
     *
     * @return long
     * Returns available memory of SD Card in bytes. if no SD card present then -1 will be returned.
     */

    private static long getAvailSDCardMemorySize() {
        long availableBlocks;
        long blockSize = 0;
        long availableMemoryInBytes = ERROR;

        File fileSdCard = null;
        // Only the first SD card path is measured, and primary storage is excluded.
        if (getSdCardPaths(GroupShareApplication.getInstance(), false) !=
                null && !getSdCardPaths(GroupShareApplication.getInstance(), false).isEmpty()) {
            fileSdCard = new File(getSdCardPaths(GroupShareApplication.getInstance(),
                            false).get(0));
        }
        if (fileSdCard != null && isSDMemAvailable(EnvironmentCompat.getStorageState(fileSdCard))) {
            final StatFs statFs = new StatFs(fileSdCard.getPath());

            // The long getters exist from API 18; older releases use the int versions.
            if (Build.VERSION.SDK_INT >= 18) {
                blockSize = statFs.getBlockSizeLong();
                availableBlocks = statFs.getAvailableBlocksLong();
            } else {
                blockSize = statFs.getBlockSize();
                availableBlocks = statFs.getAvailableBlocks();
            }
            availableMemoryInBytes = availableBlocks * blockSize;
        }
        return availableMemoryInBytes;
    }

    /**
     * Method to check if External Memory status of SD Card.
     *
     * @return boolean
     * Returns true if memory status of SD Card is MEDIA_MOUNTED else false.
     */
    private static boolean isSDMemAvailable(final String externalStorageState) {
        return externalStorageState.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Method to get all sd card paths of device.
     * @param context
     * @param includePrimaryExternalStorage shows the path of primary external storage
     *  i.e internal storage in case of devices which has separately partitioned sd card.
     * @return List<String>
     * Returns list of sd card paths.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static List<String> getSdCardPaths(final Context context, final boolean includePrimaryExternalStorage) {
        // Index 0 of the external cache dirs is primary storage; higher indexes are secondary
        // volumes and may be null when unmounted.
        if (context == null) {
            return sdCardListresult;
        }
        sdCardListresult.clear();
        externalCacheDirs = ContextCompat.getExternalCacheDirs(context);
        if (externalCacheDirs == null || externalCacheDirs.length == 0) {
            return sdCardListresult;
        }
        if (externalCacheDirs.length == 1) {
            if (externalCacheDirs[0] == null) {
                return sdCardListresult;
            }
            storageState = EnvironmentCompat.getStorageState(externalCacheDirs[0]);
            if (!Environment.MEDIA_MOUNTED.equals(storageState)) {
                return sdCardListresult;
            }
            // An emulated primary storage is internal memory, not an SD card, so it is not
            // reported unless asked for.
            if (!includePrimaryExternalStorage && Build.VERSION.SDK_INT >= 11 && Environment.isExternalStorageEmulated()) {
                return sdCardListresult;
            }
        }
        // Primary storage is added when asked for, or when it is the only volume and passed the
        // mounted and not-emulated checks.
        if ((includePrimaryExternalStorage || externalCacheDirs.length == 1) && externalCacheDirs[0] != null) {
            sdCardListresult.add(externalCacheDirs[0].getAbsolutePath());
        }

        for (int i = 1; i < externalCacheDirs.length; i++) {
            final File file = externalCacheDirs[i];
            if (file != null) {
                final String storageState = EnvironmentCompat.getStorageState(file);
                // Secondary volumes are listed only while mounted.
                if (Environment.MEDIA_MOUNTED.equals(storageState)) {
                    sdCardListresult.add(externalCacheDirs[i].getAbsolutePath());
                }
            }
        }
        return sdCardListresult;
    }



}
