/*
 * Saves the device's Bluetooth, Wi-Fi and hotspot states, turns them off, and later puts back the
 * ones that were on. It also forwards Bluetooth on/off and Wi-Fi P2P device-name changes to a
 * NetworkManagerCallback. disableAllConnections records which radios were on in three flags and
 * backs up the hotspot configuration. enableAllConnections restores that configuration, turns each
 * radio on or off by those flags, then clears the flags. Hotspot start, stop and query go through
 * non-public WifiManager methods by reflection and act only when the package name contains
 * "social". pkgName and the callback are used without null checks, so both must be set first.
 */
package com.samsung.android.groupshare.networkmanager;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;
import android.util.Log;

import com.samsung.android.groupshare.utils.DLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NetworkManager {
    private static String TAG = "GroupShare_NetworkManager";
    /**
     * Handles Bluetooth state changes and Wi-Fi P2P this-device changes and ignores any other
     * action. It calls mNetworkManagerCallback, which must be set before this receiver fires.
     */
    final private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // A missing extra yields BluetoothAdapter.ERROR, which matches no case and falls
                // to default.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                DLog.d(TAG, "BluetoothAdapter.ACTION_STATE_CHANGED", Integer.toString(state));
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        Log.d(TAG, "STATE_OFF");
                        mNetworkManagerCallback.onBluetoothDisabled();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        mNetworkManagerCallback.onBluetoothEnabled();
                        Log.d(TAG, "STATE_ON");
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        Log.d(TAG, "STATE_TURNING_ON");
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        Log.d(TAG, "STATE_TURNING_OFF");
                        break;
                    default:
                        break;
                }
            } else if (action.equals(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION)) {
                String tempDeviceName;
                final WifiP2pDevice device = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE);
                // "[Phone]" is seven characters, so substring(7) removes exactly that prefix;
                // "[Phone] Tablet 1" becomes "Tablet 1" after trim.
                if (device.deviceName.startsWith("[Phone]"))
                    tempDeviceName = device.deviceName.substring(7).trim();
                else
                    tempDeviceName = device.deviceName;

                // mDeviceName starts as the Bluetooth adapter name. Only a real change updates it
                // and notifies, so repeated broadcasts with the same name fire no callback.
                if(tempDeviceName.equals(mDeviceName)) {
                    DLog.d(TAG, "WifiP2pManager device name changed equal: ", tempDeviceName+ "  " + mDeviceName);
                } else {
                    DLog.d(TAG, "WifiP2pManager device name changed Not equal: ", tempDeviceName+ "  " + mDeviceName);
                    mDeviceName = tempDeviceName;
                    mNetworkManagerCallback.onBluetoothAdapterNameChanged();
                }
            }
        }
    };

    private BluetoothAdapter mBluetoothAdapter;
    private WifiManager mWifiManager;
    /**
     * When ctx is null this and both managers stay null, so every other method needs the
     * context-given constructor.
     */
    private Context sContext;
    private NetworkManagerCallback mNetworkManagerCallback;
    private String mDeviceName;
    /**
     * These three flags record which radios were on when disableAllConnections ran;
     * enableAllConnections reads them and then resets all to false.
     */
    private boolean mIsBluetoothEnabled = false;
    private boolean mIsWifiEnabled = false;
    private boolean mIsHotspotEnabled = false;
    /**
     * Filled by backupWifiConfig and null until then; restoreWifiConfig and enableHotspot pass
     * whatever it holds.
     */
    private WifiConfiguration mWifiApConfig = null;
    private String pkgName;
    private String mName;

    public NetworkManager(Context ctx) {
        Log.d(TAG, "s/e NetworkManager");
        if (ctx != null) {
            sContext = ctx;
            mWifiManager = (WifiManager) sContext.getSystemService(Context.WIFI_SERVICE);
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            mDeviceName = mBluetoothAdapter.getName();
            Log.d(TAG, "mDeviceName: " + mDeviceName);
        }else{
            Log.d(TAG, "context is null");
        }

    }

    public BroadcastReceiver getReceiver() {
        return mReceiver;
    }

    public void setNetworkManagerCallback(NetworkManagerCallback networkManagerCallback) {
        mNetworkManagerCallback = networkManagerCallback;
    }

    public void setPackageName(String packageName) {
        this.pkgName = packageName;
    }

    /**
     * Caches the first non-null adapter name. Later renames seen by the receiver update
     * mDeviceName but not this value.
     */
    public String getName() {
        if (mName == null) {
            mName = mBluetoothAdapter.getName();
        }
        return mName;
    }

    public boolean isBluetoothEnabled() {
        return mBluetoothAdapter.isEnabled();
    }

    public void enableBluetooth() {
        DLog.d(TAG, "enableBluetooth", "");

        mBluetoothAdapter.enable();
    }

    public void enableWifi() {
        DLog.d(TAG, "enableWifi", "");

        mWifiManager.setWifiEnabled(true);
    }

    /**
     * Writes mWifiApConfig back through the non-public setWifiApConfiguration. Reflection failures
     * are printed and otherwise ignored.
     */
    public void restoreWifiConfig() {
        DLog.d(TAG, "restoreWifiConfig", "");
        try {
            Method method = mWifiManager.getClass().getDeclaredMethod("setWifiApConfiguration", new Class[]{WifiConfiguration.class});
            method.invoke(this.mWifiManager, this.mWifiApConfig);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    public void enableHotspot() {
        DLog.d(TAG, "enableHotspot", "");

        // Without "social" in the package name this method does nothing.
        if (pkgName.contains("social")) {
            try {
                // getDeclaredMethods searches only the manager's own runtime class, and each
                // method named startSoftAp found there is invoked with the saved config.
                for (Method method : mWifiManager.getClass().getDeclaredMethods()) {
                    if (method.getName().equals("startSoftAp")) {
                        Log.d(TAG, "startSoftAp");
                        method.invoke(this.mWifiManager, this.mWifiApConfig);
                    }
                }

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    public void disableBluetooth() {
        if (isBluetoothEnabled()) {
            Log.d(TAG, "Bluetooth is ON");
            mBluetoothAdapter.disable();
            Log.d(TAG, "Existing Bluetooth disconnected");
        }
    }

    public void disableBluetoothFirstTime() {
        if (isBluetoothEnabled()) {
            Log.d(TAG, "Bluetooth is ON");

            // Unlike disableBluetooth, this records that Bluetooth was on, so enableAllConnections
            // turns it back on.
            mIsBluetoothEnabled = true;
            mBluetoothAdapter.disable();
            Log.d(TAG, "Existing Bluetooth disconnected");
        }
    }

    public boolean isWifiEnabled() {
        boolean enabled = mWifiManager.isWifiEnabled();
        DLog.d(TAG, "isWifiEnabled", "" + enabled);

        return enabled;
    }

    public void disableWifi() {
        if (isWifiEnabled()) {
            Log.d(TAG, "Wifi is ON");

            // Records that Wi-Fi was on, for enableAllConnections.
            mIsWifiEnabled = true;
            mWifiManager.setWifiEnabled(false);
            // Give time to disconnect
            try {
                // Blocks the calling thread for 500 ms. On interruption the interrupt flag is set
                // again so callers can still see it.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }

            Log.d(TAG, "Existing Wifi disconnected");
        }
    }

    public boolean isHotspotEnabled() {
        boolean isEnabled = false;

        if (pkgName.contains("social")) {
            try {
                Method method = mWifiManager.getClass().getDeclaredMethod("isWifiApEnabled");
                method.setAccessible(true);
                // Returns false when the package gate fails or any reflection step fails;
                // setAccessible allows the non-public method to be called.
                isEnabled = (Boolean) method.invoke(mWifiManager);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        return isEnabled;
    }

    public void disableHotspot() {
        if (pkgName.contains("social")) {
            try {
                if (isHotspotEnabled()) {
                    Log.d(TAG, "Hotspot is ON");
                    // Recorded before stopping, so enableAllConnections restarts the hotspot.
                    mIsHotspotEnabled = true;
                    ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                    for (Method method : mWifiManager.getClass().getDeclaredMethods()) {
                        if (method.getName().equals("stopSoftAp")) {
                            Log.d(TAG, "stopSoftAp");
                            method.invoke(this.mWifiManager);
                        }
                    }
                }
            } catch (InvocationTargetException e) {
                Log.w(TAG, "Can't turn MHS off");
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public void backupWifiConfig() {
        Log.d(TAG, "backupWifiConfig");
        try {
            // Stores the current hotspot configuration; on a reflection failure the previous value
            // is kept.
            Method method = mWifiManager.getClass().getDeclaredMethod("getWifiApConfiguration");
            mWifiApConfig = (WifiConfiguration) method.invoke(mWifiManager);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: the hotspot configuration is backed up before disableHotspot stops the
     * hotspot, and each disable step sets its own flag.
     */
    public void disableAllConnections() {
        Log.d(TAG, "s disableAllConnections");
        disableBluetoothFirstTime();
        disableWifi();
        backupWifiConfig();
        disableHotspot();
        Log.d(TAG, "e disableAllConnections");
    }

    /**
     * Example: if only Wi-Fi was on at disable time, Bluetooth is turned off if on, Wi-Fi is
     * turned on, the configuration is restored and a running hotspot is stopped.
     */
    public void enableAllConnections() {
        DLog.d(TAG, "resetAllConnections", "");

        if(mIsBluetoothEnabled) {
            DLog.d(TAG, "ENABLE BLUETOOTH", "");
            enableBluetooth();
        }
        else {
            DLog.d(TAG, "DISABLE BLUETOOTH", "");
            disableBluetooth();
        }

        if(mIsWifiEnabled) {
            DLog.d(TAG, "ENABLE WIFI", "");
            enableWifi();
        }
        else {
            DLog.d(TAG, "DISABLE WIFI", "");
            disableWifi();
        }

        // Puts the backed-up configuration back before the hotspot is started or stopped.
        restoreWifiConfig();
        if(mIsHotspotEnabled) {
            DLog.d(TAG, "ENABLE HOTSPOT", "");
            enableHotspot();
        }
        else {
            DLog.d(TAG, "DISABLE HOTSPOT", "");

            disableHotspot();
        }

        // Because the flags are cleared, a second call without a new disableAllConnections turns
        // every radio off instead of on.
        mIsBluetoothEnabled = false;
        mIsWifiEnabled = false;
        mIsHotspotEnabled = false;
    }
}
