package com.zalbetor;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BaseService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        PermissionManager.getInstance().startPermissionCheck(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
