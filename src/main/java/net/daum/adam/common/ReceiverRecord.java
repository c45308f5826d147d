/*
 * Pairs a broadcast receiver with its intent filter, plus a mutable registered flag that starts
 * false; toString prints both.
 */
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
        // The capacity of 128 only presizes the buffer; longer output still grows it.
        StringBuilder sb = new StringBuilder(128);
        sb.append("Receiver{");
        sb.append(this.receiver);
        sb.append(" filter=");
        sb.append(this.filter);
        sb.append("}");
        return sb.toString();
    }
}
