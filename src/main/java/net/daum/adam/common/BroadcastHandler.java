package net.daum.adam.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class BroadcastHandler extends Handler {
    final BroadcastManager manager;

    BroadcastHandler(BroadcastManager paramBroadcastManager, Looper looper) {
        super(looper);
        this.manager = paramBroadcastManager;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            default:
                super.handleMessage(paramMessage);
                return;
            case 1:
        }
        this.manager.dispatchPending();
    }
}
