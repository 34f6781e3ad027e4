package deviceprofiling;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the device-profiling (fraud detection) SDK, which is not served: profiles nothing
 * and hands out a new session ID for the organisation.
 */
public class DeviceProfiler {
    public static String profile(Context context, String orgId) {
        return UUID.randomUUID().toString();
    }
}
