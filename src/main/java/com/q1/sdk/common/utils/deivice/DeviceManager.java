/*
 * Device facts the SDK asks for, including a device UUID, the IMEI and an emulator check.
 */
package com.q1.sdk.common.utils.deivice;

import java.util.UUID;

/** Device facts: the implementation is DeviceManagerImpl. */
public interface DeviceManager {
    UUID getDeviceUuid();

    String getImei();

    boolean isEmulator();

    boolean kb_16();
}
