package cn.renlario.httpcontrolutil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow of CarControl's natives (libCarControl.so is not to be had): hands each to its
 * Java stand-in, stubs/cn/renlario/httpcontrolutil/NativeCarControl. Registered for every test in
 * robolectric.properties (shadows=), which also makes Robolectric instrument CarControl, so its
 * System.loadLibrary("CarControl") is skipped.
 */
@Implements(value = CarControl.class, isInAndroidSdk = false)
public class ShadowCarControl {

    @Implementation
    protected static int StartHeart(String ip, int port, String urlOn, String urlOff) {
        return NativeCarControl.StartHeart(ip, port, urlOn, urlOff);
    }

    @Implementation
    protected static int StopHeart() {
        return NativeCarControl.StopHeart();
    }

    @Implementation
    protected static int SendCommand(String ip, int port, int code, String param1, String param2, String param3, byte[] buf, int size, int[] outLen) {
        return NativeCarControl.SendCommand(ip, port, code, param1, param2, param3, buf, size, outLen);
    }

    @Implementation
    protected static int SendData(String data, int length) {
        return NativeCarControl.SendData(data, length);
    }

    @Implementation
    protected static int SetDataParam(String param, int value) {
        return NativeCarControl.SetDataParam(param, value);
    }
}
