package net.daum.adam.common;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

class ReceiverRecord {
    final IntentFilter filter;
    final BroadcastReceiver receiver;
    boolean registered;

    ReceiverRecord(IntentFilter filter, BroadcastReceiver receiver) {
        this.filter = filter;
        this.receiver = receiver;
    }

    @Override
    public String toString()
    {
        StringBuilder localStringBuilder = new StringBuilder(128);
        localStringBuilder.append("Receiver{");
        localStringBuilder.append(this.receiver);
        localStringBuilder.append(" filter=");
        localStringBuilder.append(this.filter);
        localStringBuilder.append("}");
        return localStringBuilder.toString();
    }
}
