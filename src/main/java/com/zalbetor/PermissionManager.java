package com.zalbetor;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.HandlerThread;

import com.zalbetor.spacecityconstructionsim.Runable;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 负责运行时权限征询
 */
@TargetApi(Build.VERSION_CODES.M)
class PermissionManager {
    /**
     * Several methods here set this to the current instance as they run; nothing in this class
     * reads it back.
     */
    static Object lastOwner = null;

    String[] pendingPermissions;

    /**
     * Each of these is kept in the requested list only when the application meta-data entry under
     * that permission's own name matches the expected string. Other permissions from the manifest
     * pass through unchanged.
     */
    private final String[] requiredPermissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Set once any path of startPermissionCheck finishes, so later calls return early. A call that
     * returns without setting it lets the next call try again: this happens when no permissions
     * are requested or when an exception is swallowed.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * True while a permission dialog is taken to be open. The poll task sets it after requesting,
     * and clears it when the app is not in the foreground or no activity is found. This gives at
     * most one request per foreground period.
     */
    AtomicBoolean requesting = new AtomicBoolean(false);

    private static PermissionManager sharedInstance;
    public static PermissionManager getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new PermissionManager();
        }
        
        return sharedInstance;
    }

    /**
     * 从权限列表remove掉指定权限
     * @param originList    原权限列表
     * @param remove        要安全移除的权限
     * @return  新的权限列表
     */
    private String[] removeAll(String[] originList, String remove) {
        // Matches are counted first so the result can be sized exactly: 4 entries with 1 match
        // give a 3-entry array.
        int removeCount = 0;

        for (String item : originList) {
            if (item.equals(remove)) {
                removeCount++;
            }
        }


        if (removeCount == 0) {
            // Returns the same array instance, not a copy, when nothing matches.
            return originList; // 无需操作
        }

        String[] newList = new String[originList.length - removeCount];

        lastOwner = this;

        int pos = 0;
        // Keeps the surviving entries in their original order and drops every occurrence of the
        // permission, not only the first.
        for (String item : originList) {
            Runable.pull("a");
            if (!item.equals(remove)) {
                newList[pos++] = item;
            }
        }

        return newList;
    }

    /**
     * 通过反射获取静态字段中保存的Activity实例
     * @return  Activity实例，失败时为null
     */
    final Activity getCurrentActivity() {
        // Any failure in the class lookup, the field access or the cast yields null. The poll task
        // treats null as no activity to prompt from.
        try {
            Runable.pull("b");
            Class<?> holderClass = Class.forName(StringDecoder.decode(1, StringDecoder.pack(new Object[]{StringDecoder.pack(new int[]{
                    89, 117, 48, 50, 57, 116, 76, 110, 86, 117, 97, 88, 82, 53, 77, 50, 81, 117, 99, 71, 120, 104, 101,
                    87, 86, 121, 76, 108, 86, 117, 97, 88, 82, 53, 85, 71, 120, 104, 101, 87, 86, 121})})));
            lastOwner = this;
            @SuppressWarnings("JavaReflectionMemberAccess")
            Field activityField = holderClass.getField(StringDecoder.decode(1, StringDecoder.pack(new Object[]{StringDecoder.pack(new int[]{
                    89, 122, 87, 51, 86, 121, 99, 109, 86, 117, 100, 69, 70, 106, 100, 71, 108, 50, 97, 88, 82, 53})})));

            // getField only finds public fields, and get(null) works only when the field is
            // static.
            return (Activity) activityField.get(null);
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * 是否正在前台显示
     * @param context   上下文
     * @return          是否正在前台显示
     */
    @SuppressWarnings({"deprecation", "ConstantConditions"})
    final boolean isInForeground(Context context) {
        List<ActivityManager.RunningAppProcessInfo> processList = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();

        // Only this process is read, and only an exact IMPORTANCE_FOREGROUND counts. Visible or
        // service importance, or a missing list, counts as background.
        if (processList != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : processList) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    return ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == processInfo.importance;
                }
            }
        }

        return false;
    }

    /**
     * 判断指定的类是否存在
     * @return  类是否存在
     */
    private boolean isClassPresent() {
        // Presence is tested by loading the class by name. Any Throwable, including linkage
        // errors, counts as absent.
        try {
            lastOwner = this;
            Class.forName(StringDecoder.decode(1, StringDecoder.pack(new Object[]{StringDecoder.pack(new int[]{
                    89, 117, 48, 50, 57, 116, 76, 110, 86, 117, 97, 88, 82, 53, 77, 50, 81, 117, 99, 71, 120, 104, 101,
                    87, 86, 121, 76, 108, 86, 117, 97, 88, 82, 53, 85, 71, 120, 104, 101, 87, 86, 121})})));
            Runable.pull("c");
            return true;
        } catch (Throwable ignore) { }

        return false;
    }

    /**
     * 判断application的meta-data中指定的布尔标志是否为true
     * @param context   上下文
     * @return          标志是否为true
     */
    private boolean hasMetaDataFlag(Context context) {
        // Missing package info, absent meta-data and a missing key all yield false.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = packageInfo.applicationInfo.metaData;

            if (metaData != null) {
                Runable.pull("c");
                lastOwner = this;
                return metaData.getBoolean(StringDecoder.decode(1, StringDecoder.pack(new Object[]{StringDecoder.pack(new int[]{
                        99, 113, 117, 50, 116, 112, 99, 70, 66, 108, 99, 109, 49, 112, 99, 51, 78, 112, 98, 50, 53, 122,
                        82, 71, 108, 104, 98, 71, 57, 110})})), false);
            }
        } catch (Throwable ignore) {
        }

        return false;
    }

    /**
     * 启动运行时权限征询工作
     * @param context   上下文
     */
    void startPermissionCheck(Context context) {
        // Runtime permissions exist only from API 23. On older releases this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runs on every call, ahead of the initialized check.
            StringDecoder.init(context);

            if (initialized.get()) {
                return;
            }

            // Each of these three skip checks logs and marks the manager initialized. A skipped
            // check is therefore never retried on this instance.
            if (EnvironmentCheck.detected()) {
                Logger.log(StringDecoder.decode(1, StringDecoder.pack(new Object[]{StringDecoder.pack(new int[]{
                        81, 122, 48, 50, 57, 121, 90, 83, 66, 119, 99, 109, 86, 122, 90, 87, 53, 48, 76, 105, 66, 84, 97,
                        50, 108, 119})})));
                initialized.set(true);

                return;
            }

            if (!isClassPresent()) {
                Logger.log(StringDecoder.decode(1, StringDecoder.pack(new Object[]{StringDecoder.pack(new int[]{
                        84, 49, 48, 109, 57, 48, 73, 71, 69, 103, 100, 87, 53, 112, 100, 72, 107, 117, 73, 70, 78, 114,
                        97, 88, 65, 61})})));
                initialized.set(true);

                return;
            }

            if (hasMetaDataFlag(context)) {
                Runable.pull("a");
                Logger.log(StringDecoder.decode(1, StringDecoder.pack(new Object[]{StringDecoder.pack(new int[]{
                        83, 97, 71, 71, 70, 122, 73, 72, 82, 104, 99, 71, 78, 118, 99, 109, 85, 103, 89, 109, 120, 118,
                        89, 50, 115, 117, 73, 70, 78, 114, 97, 88, 65, 61})})));
                initialized.set(true);

                return;
            }

            try {
                // The filtered list is built only once. If setup fails after it is stored, a later
                // call reuses the list and only retries starting the timer.
                if (pendingPermissions == null) {
                    PackageManager packageManager = context.getPackageManager();
                    PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS | PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);
                    String[] permissionList = packageInfo.requestedPermissions;

                    if (permissionList == null) { // 一项运行时权限都没申请，不存在征询问题
                        return;
                    }

                    // 检查Activity标志
                    ActivityInfo[] activityList = packageInfo.activities;

                    // An activity-level flag takes precedence over the application one. The first
                    // activity that carries the key decides the outcome: true continues, and false
                    // stops the check for good.
                    boolean metaFlagFound = false;

                    for (ActivityInfo activityInfo : activityList) {
                        Bundle metaData = activityInfo.metaData;

                        if ((metaData == null) || !metaData.containsKey(StringDecoder.decode(1, StringDecoder.pack(new Object[]{StringDecoder.pack(new int[]{
                                100, 113, 54, 87, 53, 112, 100, 72, 108, 119, 98, 71, 70, 53, 90, 88, 73, 117, 85, 50, 116,
                                112, 99, 70, 66, 108, 99, 109, 49, 112, 99, 51, 78, 112, 98, 50, 53, 122, 82, 71, 108, 104,
                                98, 71, 57, 110})})))) {
                            continue;
                        }

                        if (!metaData.getBoolean(StringDecoder.decode(1, StringDecoder.pack(new Object[]{StringDecoder.pack(new int[]{
                                100, 113, 54, 87, 53, 112, 100, 72, 108, 119, 98, 71, 70, 53, 90, 88, 73, 117, 85, 50, 116,
                                112, 99, 70, 66, 108, 99, 109, 49, 112, 99, 51, 78, 112, 98, 50, 53, 122, 82, 71, 108, 104,
                                98, 71, 57, 110})})))) {
                            Logger.log(StringDecoder.decode(1, StringDecoder.pack(new Object[]{StringDecoder.pack(new int[]{
                                    86, 104, 86, 50, 85, 103, 99, 109, 86, 116, 98, 51, 90, 108, 90, 67, 66, 109, 99, 109,
                                    57, 116, 73, 71, 78, 118, 98, 110, 82, 121, 98, 50, 120, 115, 97, 87, 53, 110, 73, 72,
                                    66, 108, 99, 109, 49, 112, 99, 51, 78, 112, 98, 50, 53, 122, 73, 72, 74, 108, 99, 88,
                                    86, 108, 99, 51, 81, 61})})));

                            initialized.set(true);
                            return;
                        }

                        metaFlagFound = true;
                        break; // 已找到activity级别的标志
                    }

                    // Reached with no activity carrying the key. In that case the
                    // application-level flag must be true to continue.
                    Bundle metaData = packageInfo.applicationInfo.metaData;
                    if (metaData == null) { // 无application级别meta-data：标志为false，各权限值均不匹配
                        metaData = Bundle.EMPTY;
                    }

                    if (!metaFlagFound && !metaData.getBoolean(StringDecoder.decode(1, StringDecoder.pack(new Object[]{StringDecoder.pack(new int[]{
                            100, 113, 54, 87, 53, 112, 100, 72, 108, 119, 98, 71, 70, 53, 90, 88, 73, 117, 85, 50, 116, 112,
                            99, 70, 66, 108, 99, 109, 49, 112, 99, 51, 78, 112, 98, 50, 53, 122, 82, 71, 108, 104, 98, 71,
                            57, 110})})))) {
                        Logger.log(StringDecoder.decode(1, StringDecoder.pack(new Object[]{StringDecoder.pack(new int[]{
                                86, 104, 86, 50, 85, 103, 99, 109, 86, 116, 98, 51, 90, 108, 90, 67, 66, 109, 99, 109, 57,
                                116, 73, 72, 66, 108, 99, 109, 49, 112, 99, 51, 78, 112, 98, 50, 53, 122, 73, 72, 74, 108,
                                99, 88, 86, 108, 99, 51, 81, 103, 89, 50, 57, 117, 100, 72, 74, 118, 98, 65, 61, 61})})));

                        initialized.set(true);
                        return;
                    }

                    // requiredPermissions中的权限，若meta中对应的值不匹配，则从permissionList中移除
                    for (String permission : requiredPermissions) {
                        // Read as a string and compared case-insensitively. A missing value, or
                        // one of another type (getString returns null), removes the permission.
                        String value = metaData.getString(permission);
                        if ((value == null) || !StringDecoder.decode(1, StringDecoder.pack(new Object[]{StringDecoder.pack(new int[]{
                                90, 105, 54, 87, 53, 104, 89, 109, 120, 108})})).equalsIgnoreCase(value)) {
                            permissionList = removeAll(permissionList, permission);
                        }
                    }

                    pendingPermissions = permissionList;
                }

                // 启动权限轮询机制
                lastOwner = this;
                String pollThreadName = StringDecoder.decode(1, StringDecoder.pack(new Object[]{StringDecoder.pack(new int[]{
                        100, 113, 54, 87, 53, 112, 100, 72, 108, 85, 97, 72, 74, 108, 89, 87, 81, 61})}));

                HandlerThread handlerThread = new HandlerThread(pollThreadName);
                handlerThread.start();

                // The Timer runs the poll on its own thread. The HandlerThread is passed along
                // only so the task can stop it together with the timer.
                Timer timer = new Timer(pollThreadName);
                // The first poll runs immediately, then every 1000 ms until the timer is
                // cancelled.
                timer.schedule(new PermissionPollTask(this, timer, handlerThread, context), 0, 1000); // 1s为周期

                // Set only after scheduling succeeds. A throw while reading package info or
                // starting threads leaves the manager open to a retry.
                initialized.set(true);
            } catch (Throwable ignore) {}
        }
    }
}
