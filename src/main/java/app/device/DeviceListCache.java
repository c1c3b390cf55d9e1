/*
 * Keeps the server's device list as JSON in the app cache directory and uses it to avoid
 * registering the same device twice. registerDevice formats the MAC, maps the model code and
 * checks the cached list, and only then queues a server call on the AccountManager pool. A
 * successful response overwrites the file with the returned list. clearDeviceList blanks the file,
 * so later registrations are no longer skipped. Every read parses the file afresh, so the file is
 * the only state the methods share.
 */
package app.device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import callback.ResponseProxy;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.httpserver.api.bean.UserDevicesBean;
import cn.renlario.aonicardv.httpserver.httplibrary.callback.ProgressDialogCallBack;
import cn.renlario.aonicardv.httpserver.httplibrary.exception.ApiException;
import cn.renlario.aonicardv.httpserver.model.UserModel;
import cn.renlario.aonicardv.util.FileUtil;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.ProductModelUtils;
import cn.renlario.aonicardv.util.StringUtils;
import cn.renlario.aonicardv.util.TokenManager;
import cn.renlario.aonicardv.util.UserSession;
import cn.renlario.httpcontrolutil.NetworkBinder;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

/**
 * 设备列表缓存
 */
public class DeviceListCache {

    private Handler mainHandler;

    /**
     * Created on the first getInstance call; the constructor reads the application context, so
     * MyApplication must be ready before that call.
     */
    private static DeviceListCache instance;
    private File deviceListFile;
    private String fileName;
    private String logTag;

    private DeviceListCache() {
        logTag = DeviceListCache.class.getSimpleName();
        fileName = "deviceList.txt";
        mainHandler = new Handler(Looper.getMainLooper());
        init();
    }

    private void init() {
        Context context = MyApplication.getApplication().getApplicationContext();
        File cacheDir = context.getCacheDir();
        // The path is fixed for the process as cacheDir/deviceList.txt; the file may not exist
        // yet, which is why the readers check exists() first.
        deviceListFile = new File(cacheDir, fileName);
        Logger.logError(logTag, ">-init mDeviceListFile:" + deviceListFile.getPath());
    }

    /**
     * An empty model counts as existing, so registration is skipped. Matching is on both model
     * and mac. Entries with an empty mac or model are ignored.
     */
    private boolean existsDevice(String deviceMac, String deviceModel) {
        Logger.logError(logTag, ">-existsDevice device_mac:"
                + deviceMac + " device_model:" + deviceModel);
        // Returning true here makes registerDevice skip the device, so no request is sent without
        // a model.
        if (StringUtils.isEmpty(deviceModel))
            return true;

        UserDevicesBean deviceList = readDeviceList();
        if (deviceList != null && deviceList.getData() != null && deviceList.getData().size() > 0) {
            UserDevicesBean.DataBean dataBean;
            for (int i = 0; i < deviceList.getData().size(); i++) {
                dataBean = deviceList.getData().get(i);
                if (dataBean == null)
                    continue;
                if (StringUtils.isEmpty(dataBean.getDevice_mac()) ||
                        StringUtils.isEmpty(dataBean.getDevice_model()))
                    continue;
                // The model must match case-sensitively while the MAC ignores case, so aa:bb
                // matches AA:BB for the same model.
                if (deviceModel.equals(dataBean.getDevice_model())
                        && dataBean.getDevice_mac().equalsIgnoreCase(deviceMac))
                    return true;
            }
        }
        return false;
    }

    /**
     * Gives null when the file is missing, blank, unparseable or holding no entries, so callers
     * only ever see a list with at least one element. Any exception from reading or parsing is
     * swallowed.
     */
    private UserDevicesBean readDeviceList() {
        if (!deviceListFile.exists())
            return null;
        try {
            String listString = FileUtil.readFile(deviceListFile.getPath());
            UserDevicesBean deviceList;
            if (!StringUtils.isEmpty(listString)) {
                // 之前请求成功，有数据
                deviceList = new Gson().fromJson(listString, UserDevicesBean.class);
                if (deviceList != null && deviceList.getData() != null && deviceList.getData().size() > 0)
                    return deviceList;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static DeviceListCache getInstance() {
        if (instance == null)
            instance = new DeviceListCache();
        return instance;
    }

    /**
     * Applies the same checks as readDeviceList but answers as a boolean; a file blanked by
     * clearDeviceList yields false.
     */
    private boolean hasDeviceList() {
        if (!deviceListFile.exists())
            return false;
        try {
            String listString = FileUtil.readFile(deviceListFile.getPath());
            UserDevicesBean deviceList;
            if (!StringUtils.isEmpty(listString)) {
                // 之前请求成功，有数据
                deviceList = new Gson().fromJson(listString, UserDevicesBean.class);
                if (deviceList != null && deviceList.getData() != null && deviceList.getData().size() > 0)
                    return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * A bean with null data is not written, but an empty list is, and readDeviceList then treats
     * it like no cache. Write failures reach the caller as a RuntimeException, which lands on the
     * pool thread when this is called from a registration response.
     */
    public void saveDeviceList(UserDevicesBean bean) {
        if (bean == null || bean.getData() == null)
            return;
        try {
            String json = new Gson().toJson(bean);
            FileUtil.writeFile(deviceListFile.getPath(), json);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 静默注册设备
     *
     * @param device_model 设备 model
     * @param device_mac   设备 mac
     * @param device_name  设备名字
     */
    public void registerDevice(String device_model, String device_mac, String device_name) {
        // The MAC is formatted before any check, so the cache lookup and the request use the same
        // form.
        final String mac = StringUtils.formatMac(device_mac);
        // Without a fallback network no registration happens, because the request is sent over
        // that network.
        if (NetworkBinder.fallbackNetwork == null)
            return;
        // 尝试将设备模组代码转换成 设备代码
        String converType = ProductModelUtils.convertProductModel(device_model);
        // Skipped when the model cannot be converted or the cached list already has that converted
        // model with the same mac.
        if (StringUtils.isEmpty(converType) || existsDevice(mac, converType))
            return;
        // Logged-out users get no request, and nothing is queued for later.
        if (!UserSession.isLoggedIn())
            return;
        final String model = converType;
        AccountManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The token type and access token are read when the task runs on the pool thread,
                // not when registerDevice is called.
                new UserModel().registerDevice(
                        TokenManager.getTokenType(),
                        TokenManager.getAccessToken(),
                        NetworkBinder.fallbackNetwork,
                        mac,
                        device_name,
                        model,
                        new ResponseProxy(),
                        new ProgressDialogCallBack<UserDevicesBean>(null, true, true) {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(UserDevicesBean bean) {
                                new StringBuilder().append(">--RxEasyHttp-- registerDevice onSuccess:")
                                        .append(bean.getData().size());
                                // The response replaces the whole cache file, so later
                                // existsDevice calls check against the list the server returned.
                                saveDeviceList(bean);
                            }

                            @Override
                            public void onError(ApiException e) {
                            }

                            @Override
                            public void onCompleted() {
                            }
                        }
                );
            }
        });
    }

    /**
     * 清除设备列表
     */
    public void clearDeviceList() {
        // The file is written only when it holds a non-empty list. Afterwards readDeviceList
        // returns null, and existsDevice answers false for any device that has a model.
        if (hasDeviceList()) {
            try {
                FileUtil.writeFile(deviceListFile.getPath(), "");
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
