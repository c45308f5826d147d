// Stand-in for the account picker screen of the Play services app: answers at once with the selected account,
// else with the device's first account that the request allows; with none, the pick is canceled.
package com.google.android.gms.common;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;

public class AccountPickerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Account chosen = request.getParcelableExtra("selectedAccount");
        String[] types = request.getStringArrayExtra("allowableAccountTypes");
        ArrayList<Account> allowed = request.getParcelableArrayListExtra("allowableAccounts");
        for (Account account : AccountManager.get(this).getAccounts()) {
            if (chosen != null) break;
            if ((types == null || Arrays.asList(types).contains(account.type))
                    && (allowed == null || allowed.contains(account))) {
                chosen = account;
            }
        }
        if (chosen == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent()
                    .putExtra(AccountManager.KEY_ACCOUNT_NAME, chosen.name)
                    .putExtra(AccountManager.KEY_ACCOUNT_TYPE, chosen.type));
        }
        finish();
    }
}
