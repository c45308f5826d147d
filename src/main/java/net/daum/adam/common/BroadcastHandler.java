/*
 * Handler on a given looper that, for message code 1, asks its BroadcastManager to dispatch
 * pending broadcasts; any other code goes to the default Handler handling.
 */
package net.daum.adam.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class BroadcastHandler extends Handler {
    final BroadcastManager manager;

    BroadcastHandler(BroadcastManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                super.handleMessage(msg);
                return;
            case 1:
        }
        this.manager.dispatchPending();
    }
}
