/*
 * Gathers device identifiers and environment strings into static fields, caching each in the
 * "yyUtils" preference store so that later runs reuse the first meaningful value found. init fills
 * the permission-gated telephony IDs, the Android ID, a device UUID, an emulator flag and a user
 * agent. The UUID step reads the device ID, MEID and Android ID fields, so it depends on running
 * after them. loadOAID fills the OAID asynchronously through a listener, so getOAID may fall back
 * to the stored preference or return an empty string. The device UUID is also kept in a file under
 * the SDK cache directory, which is preferred over any derived value.
 */
package com.galtenix.sdk.helper;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.galtenix.sdk.util.FileIOUtils;
import com.galtenix.sdk.util.FileUtils;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.PhoneUtils;
import com.galtenix.sdk.util.SPUtils;
import com.galtenix.sdk.util.Utils;

import java.io.File;
import java.util.UUID;

public class SDKDeviceInfoHelper
{
    private static final String TAG = "SDKDeviceInfoHelper";

    /**
     * All fields start as null. The getters for the telephony IDs return null until
     * initNeedPermissionInfo runs, and they stay null when READ_PHONE_STATE is not granted on API
     * 23 or later.
     */
    private static String sOAID, sUserAgent, sDeviceUUID, sEmulator, sMEID, sDeviceID, sLine1Number, sAndroidID, sSimSerialNumber;

    /**
     * A relative path, appended to the absolute path of the SDK cache directory by every method
     * that touches the UUID file.
     */
    private static String sUUIDFilePath = File.separator + "ystarsdk" + File.separator + "data" + File.separator + "uuid";

    public static void init()
    {
        LogUtils.d("SDKDeviceInfoHelper#init");
        // The order matters. initDeviceUUID falls back to the device ID, MEID and Android ID
        // fields, so these must be filled first. Without the permission, the device ID and MEID
        // stay null, and the UUID derivation skips them as meaningless.
        initNeedPermissionInfo();
        initAndroidID();
        initDeviceUUID();
        initEmulator();
        initUserAgent();
    }

    public static void initNeedPermissionInfo() {
        LogUtils.d("SDKDeviceInfoHelper#initNeedPermissionInfo");
        // Below API 23, permissions are granted at install time, so the runtime check applies only
        // from that level on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(Utils.getApp(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            LogUtils.e("SDKDeviceInfoHelper#initNeedPermissionInfo: no READ_PHONE_STATE with API " + Build.VERSION.SDK_INT);
            return;
        }
        initMEID();
        initDeviceID();
        initSimSerialNumber();
        initLine1Number();
    }


    public static void loadOAID(Application application)
    {
        try
        {
            // A failure here is only logged, and InitSdk below is still attempted.
            JLibrary.InitEntry(application);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            IIdentifierListener listener = new IIdentifierListener()
            {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier supplier)
                {
                    // The OAID is stored only when the supplier exists and reports support;
                    // otherwise the field and the preference keep their earlier values.
                    if (supplier != null && isSupport)
                    {
                        String oaid = supplier.getOAID();
                        SPUtils.getInstance("yyUtils").put("OAID",oaid);
                        sOAID = oaid;
                        LogUtils.d("listener#OAID: " + oaid);
                    }else
                    {
                        LogUtils.d("listener null");
                    }
                }};

            int code = MdidSdkHelper.InitSdk(application, true, listener);
            LogUtils.d("initMSASDK#code: " + code);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    public static String getOAID()
    {
        // The preference is read whenever the field is blank. A value that isMeaninglessOAID
        // rejects, such as one made only of '-' and '0' characters, is returned as an empty string
        // but is still kept in the field.
        if (Utils.isSpace(sOAID)){
            try
            {
                sOAID = SPUtils.getInstance("yyUtils").getString("OAID");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return isMeaninglessOAID(sOAID) ? "" : sOAID;
    }

    public static String getMEID()
    {
        return sMEID;
    }

    public static String getDeviceID()
    {
        return sDeviceID;
    }

    public static String getLine1Number()
    {
        return sLine1Number;
    }

    public static String getAndroidID()
    {
        return sAndroidID;
    }

    public static String getSimSerialNumber() {
        return sSimSerialNumber;
    }

    public static String getDeviceUUID()
    {
        return sDeviceUUID;
    }

    public static String getEmulator()
    {
        return sEmulator;
    }

    public static String getUserAgent() {
        return sUserAgent;
    }

    private static void initMEID() {
        // The lookup order is field, then preference, then the live source. Only a meaningful live
        // value is persisted. The "unknown" fallback is never written, so the next process start
        // queries the live source again.
        if (!isMeaninglessID(sMEID)) {
            return;
        }
        sMEID = SPUtils.getInstance("yyUtils").getString("MEID");
        if (!isMeaninglessID(sMEID)) {
            return;
        }
        sMEID = PhoneUtils.getMEID();
        if (!isMeaninglessID(sMEID)) {
            SPUtils.getInstance("yyUtils").put("MEID", sMEID);
        } else {
            sMEID = "unknown";
        }
    }

    private static void initDeviceID() {
        if (!isMeaninglessID(sDeviceID)) {
            return;
        }
        sDeviceID = SPUtils.getInstance("yyUtils").getString("DeviceID");
        if (!isMeaninglessID(sDeviceID)) {
            return;
        }
        sDeviceID = PhoneUtils.getDeviceID();
        if (!isMeaninglessID(sDeviceID)) {
            SPUtils.getInstance("yyUtils").put("DeviceID", sDeviceID);
        } else {
            sDeviceID = "unknown";
        }
    }

    private static void initSimSerialNumber() {
        if (!isMeaninglessID(sSimSerialNumber)) {
            return;
        }
        sSimSerialNumber = SPUtils.getInstance("yyUtils").getString("SimSerialNumber");
        if (!isMeaninglessID(sSimSerialNumber)){
            return;
        }
        sSimSerialNumber = PhoneUtils.getSimSerialNumber();
        if (!isMeaninglessID(sSimSerialNumber)){
            SPUtils.getInstance("yyUtils").put("SimSerialNumber",sSimSerialNumber);
        }else {
            sSimSerialNumber = "unknown";
        }
    }

    private static void initLine1Number() {
        if (!isMeaninglessID(sLine1Number)) {
            return;
        }
        sLine1Number = SPUtils.getInstance("yyUtils").getString("Line1Number");
        if (!isMeaninglessID(sLine1Number)){
            return;
        }
        sLine1Number = PhoneUtils.getLine1Number();
        if (!isMeaninglessID(sLine1Number)) {
            SPUtils.getInstance("yyUtils").put("Line1Number", sLine1Number);
        } else {
            sLine1Number = "unknown";
        }
    }

    private static void initAndroidID() {
        if (!isMeaninglessID(sAndroidID)) {
            return;
        }
        sAndroidID = SPUtils.getInstance("yyUtils").getString("AndroidID");
        if (!isMeaninglessID(sAndroidID)) {
            return;
        }
        sAndroidID = PhoneUtils.getAndroidID();
        if (!isMeaninglessID(sAndroidID)) {
            SPUtils.getInstance("yyUtils").put("AndroidID", sAndroidID);
        } else {
            sAndroidID = "unknown";
        }
    }

    public static void initDeviceUUID() {
        // Public, so it may run outside init. The order of preference is: the stored preference,
        // the UUID file, then a name-based UUID from the device ID, OAID, MEID or Android ID, and
        // finally a random UUID. Hashing the ID's UTF-8 bytes gives the same UUID for the same ID
        // every time.
        if (!isMeaninglessID(sDeviceUUID)) {
            return;
        }
        sDeviceUUID = SPUtils.getInstance("yyUtils").getString("DeviceUUID");
        if (!isMeaninglessID(sDeviceUUID)){
            return;
        }
        String localUUID = readUUIDFromFile();
        try {
            if (!isMeaninglessID(localUUID)){
                LogUtils.d( "SDKDeviceInfoHelper#initDeviceUUID: use localUUID.");
                sDeviceUUID = localUUID;
            }else if (!isMeaninglessID(getDeviceID())) {
                LogUtils.d( "SDKDeviceInfoHelper#initDeviceUUID: use DeviceID.");
                sDeviceUUID = UUID.nameUUIDFromBytes(getDeviceID().getBytes("utf8")).toString();
            }else if (!isMeaninglessID(getOAID())){
                LogUtils.d( "SDKDeviceInfoHelper#initDeviceUUID: use OAID.");
                sDeviceUUID = UUID.nameUUIDFromBytes(getOAID().getBytes("utf8")).toString();
            }else if (!isMeaninglessID(getMEID())) {
                LogUtils.d("SDKDeviceInfoHelper#initDeviceUUID: use MEID.");
                sDeviceUUID = UUID.nameUUIDFromBytes(getMEID().getBytes("utf8")).toString();
            }else if (!isMeaninglessID(getAndroidID())) {
                LogUtils.d("SDKDeviceInfoHelper#initDeviceUUID: use AndroidID.");
                sDeviceUUID = UUID.nameUUIDFromBytes(getAndroidID().getBytes("utf8")).toString();
            } else {
                LogUtils.d("SDKDeviceInfoHelper#initDeviceUUID: use UUID.randomUUID().");
                sDeviceUUID = UUID.randomUUID().toString();
            }
        } catch (Exception e) {
            LogUtils.e("SDKDeviceInfoHelper#initDeviceUUID#e: " + e.getMessage());
        }
        // This covers both the exception path and any branch that left the field meaningless.
        if (isMeaninglessID(sDeviceUUID)) {
            sDeviceUUID = UUID.randomUUID().toString();
        }
        // The file is written only when it does not exist yet. If it exists but holds a
        // meaningless value, it stays unchanged, while the preference receives the new UUID.
        checkExistOrWriteUUID2File(sDeviceUUID);
        SPUtils.getInstance("yyUtils").put("DeviceUUID",sDeviceUUID);
    }

    private static void initEmulator() {
        // The emulator flag and user agent use only a blank check, not isMeaninglessID, and cache
        // whatever the live source returns. A blank live value is stored as blank, so the next
        // start queries it again.
        if (!Utils.isSpace(sEmulator)) {
            return;
        }
        sEmulator = SPUtils.getInstance("yyUtils").getString("Emulator");
        if (!Utils.isSpace(sEmulator)) {
            return;
        }
        sEmulator = PhoneUtils.isEmulator();
        SPUtils.getInstance("yyUtils").put("Emulator", sEmulator);
    }

    private static void initUserAgent() {
        if(!Utils.isSpace(sUserAgent)) {
            return;
        }
        sUserAgent = SPUtils.getInstance("yyUtils").getString("UserAgent");
        if (!Utils.isSpace(sUserAgent)) {
            LogUtils.d("get UserAgent from SP: " + sUserAgent);
            return;
        }
        sUserAgent = PhoneUtils.getUserAgent();
        LogUtils.d("get UserAgent from PhoneUtils: " + sUserAgent);
        SPUtils.getInstance("yyUtils").put("UserAgent", sUserAgent);
    }

    /**
     * Rejects null, blank, "unknown", "null", the fourteen-character literal, and any string of
     * one repeated character, such as "1111". The blank check runs first, so isSameStr never sees
     * an empty string from here.
     */
    public static boolean isMeaninglessID(String id) {
        return id == null || id.trim().length() == 0 || id.equals("unknown")
                || id.equals("null")
                || id.equals("00000000000000")
                || isSameStr(id);
    }

    /**
     * Same as isMeaninglessID, except that the repeated-character test is replaced by a test for
     * strings made only of '-' and '0'.
     */
    public static boolean isMeaninglessOAID(String id) {
        return id == null || id.trim().length() == 0 || id.equals("unknown")
                || id.equals("null")
                || id.equals("00000000000000")
                || isNoAvailOAID(id);
    }

    /*
        获取的全是"-"和"0"
     */
    public static boolean isNoAvailOAID(String oaid) {
        // Scans from the end and stops at the first character that is neither '-' nor '0'.
        for (int i = oaid.length() - 1; i >= 0; i--) {
            char c = oaid.charAt(i);
            if (c != '-' && c != '0')
                return false;
        }
        return true;
    }

    public static boolean isSameStr(String id) {
        // Reading charAt(0) throws StringIndexOutOfBoundsException on an empty string, so callers
        // must rule out blank input first, as isMeaninglessID does.
        char first = id.charAt(0);
        for (int i = 0; i < id.length(); i++) {
            if (first != id.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    private static void writeUUID2File(String uuid) {
        File dir = FileUtils.getSDKCacheDir();
        FileIOUtils.writeFileFromString(dir.getAbsolutePath() + sUUIDFilePath, uuid, false);
    }

    public static String readUUIDFromFile() {
        File dir = FileUtils.getSDKCacheDir();
        return FileIOUtils.readFile2String(dir.getAbsolutePath() + sUUIDFilePath);
    }

    /**
     * Because an existing file is never replaced, the first UUID written here survives a clear of
     * the preference store and is read back by initDeviceUUID.
     */
    public static void checkExistOrWriteUUID2File(String defaultUUID) {
        File dir = FileUtils.getSDKCacheDir();
        if (FileUtils.isFileExists(dir.getAbsolutePath() + sUUIDFilePath)) {
            return;
        } else {
            writeUUID2File(defaultUUID);
        }
    }
}
