/*
 * Runs one fetch of shared growth-diary data as an AsyncTask bound to the GrowthShared activity.
 * onPreExecute runs first on the UI thread: it shows a blocking progress dialog, zeroes the
 * activity's boy and girl averages and counts, and empties the adapter. doInBackground waits,
 * downloads JSON and passes it to the activity to fill the adapter. onPostExecute closes the
 * dialog and refreshes the list only when that step reported success.
 */
package obvetra.application.babytime;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

public class GrowthShared$AsyncHttpTask
  extends AsyncTask<String, Void, Boolean>
{
  /**
   * Activity whose fields this task resets, fills and refreshes; it is also the Context for the
   * progress dialog and the source of its strings.
   */
  final GrowthShared growthShared;
  
  public GrowthShared$AsyncHttpTask(GrowthShared growthShared)
  {
    this.growthShared = growthShared;
  }
  
  protected Boolean doInBackground(String... params)
  {
    // Starts false, so any exception in the request or parsing leaves the result false and
    // onPostExecute only logs.
    Boolean success = false;
    // The pause from getDelay happens on the worker thread, so it holds back the request without
    // freezing the screen.
    SystemClock.sleep(this.growthShared.getDelay());
    try
    {
      // 300 once five minutes have passed since the last share to the server, otherwise 0
      String json = Util.getJsonFromHttpURLConnection(params[0], 10000, System.currentTimeMillis() - this.growthShared.mLastTimeSharedToServer >= 300000L ? 300 : 0);
      // The success flag comes straight from the activity's handling of the downloaded JSON, not
      // from the HTTP call itself.
      success = this.growthShared.addGrowthDiaryDataToAdapter(json);
    }
    catch (Exception e)
    {
      Log.e("GrowthShared", "Failed to fetch data", e);
    }
    return success;
  }
  
  protected void onPostExecute(Boolean result)
  {
    // The dialog is closed on both outcomes, since it cannot be cancelled by the user and would
    // otherwise stay up.
    this.growthShared.mProgressDialogForDownloading.dismiss();
    if (result.booleanValue())
    {
      this.growthShared.mAdapter.notifyDataSetChanged();
      this.growthShared.fitScrollToToolbar();
      return;
    }
    Log.e("GrowthShared", "Failed to fetch data!");
  }
  
  protected void onPreExecute()
  {
    this.growthShared.mProgressDialogForDownloading = new ProgressDialog(this.growthShared);
    this.growthShared.mProgressDialogForDownloading.setTitle(R.string.wait_for_a_while);
    this.growthShared.mProgressDialogForDownloading.setMessage(this.growthShared.getString(R.string.comunicating_to_server) + "\n" + this.growthShared.getString(R.string.do_not_turn_off_screen));
    this.growthShared.mProgressDialogForDownloading.setIndeterminate(true);
    this.growthShared.mProgressDialogForDownloading.setCancelable(false);
    this.growthShared.mProgressDialogForDownloading.show();
    // These totals are cleared before the background work starts, so a new fetch never adds to
    // values left by an earlier one.
    this.growthShared.mAvgHeightForBoy = 0.0F;
    this.growthShared.mAvgWeightForBoy = 0.0F;
    this.growthShared.mAvgHeightForGirl = 0.0F;
    this.growthShared.mAvgWeightForGirl = 0.0F;
    this.growthShared.mCountOfBoyHeight = 0;
    this.growthShared.mCountOfBoyWeight = 0;
    this.growthShared.mCountOfGirlHeight = 0;
    this.growthShared.mCountOfGirlWeight = 0;
    // Clearing and notifying here makes the list show empty while the download runs.
    this.growthShared.mAdapter.clearData();
    this.growthShared.mAdapter.notifyDataSetChanged();
  }
}
