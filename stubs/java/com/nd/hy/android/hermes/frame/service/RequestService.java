// Stand-in for the maker's hermes library (not served): the service that RequestManager's requests run in.
package com.nd.hy.android.hermes.frame.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class RequestService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
