/*
 * Receives Bluetooth on/off and device-name change events from NetworkManager's receiver.
 */
package com.samsung.android.groupshare.networkmanager;

public interface NetworkManagerCallback {
    void onBluetoothEnabled();
    void onBluetoothDisabled();
    void onBluetoothAdapterNameChanged();
}
