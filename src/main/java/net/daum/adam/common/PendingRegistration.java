/*
 * Pairs an intent with a list of receiver records, both fixed at construction.
 */
package net.daum.adam.common;

import android.content.Intent;

import java.util.ArrayList;

class PendingRegistration {
    final Intent intent;
    final ArrayList<ReceiverRecord> receivers;

    PendingRegistration(Intent intent, ArrayList<ReceiverRecord> receivers) {
        this.intent = intent;
        this.receivers = receivers;
    }
}
