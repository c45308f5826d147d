/*
 * Shows the lullaby song list and keeps the selection state that the host activity uses to drive
 * playback. The host passes the song titles and the playing index as arguments, and onCreate turns
 * them into mCurrSongIdx and mCurrState. The inner adapter draws each row from those two fields. A
 * tap on a row updates that state and calls the host through OnListSelectedCallback. The host in
 * turn calls play, pause, prev and next to keep the list in step with playback started elsewhere,
 * and each call rebinds only the rows whose look changes. The options menu opens a settings dialog
 * whose choices go to the activity, and a notice dialog opens by itself on first use.
 */
package obvetra.application.babytime;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

public class LullabyFragment extends Fragment {
    /**
     * Key for the ArrayList of song titles; its order gives the row positions and the indices
     * passed to playSongIdx.
     */
    public static final String ARGS_SONG_LIST = "song_list";
    /**
     * Key for the index of the song already playing, or -1 when nothing is playing.
     */
    public static final String ARGS_PLAYING_SONG_IDX = "playing_song_idx";

    /**
     * mCurrState always holds one of these two values; only TYPE_STATE_PLAY makes the current row
     * show the filled play icon.
     */
    private static final String TYPE_STATE_PLAY = "play";
    private static final String TYPE_STATE_PAUSE = "pause";

    private static final String TAG = LullabyFragment.class.getSimpleName();

    private View mRootView;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Set to true in the babytime_pref file once the notice has been shown, so the notice opens by
     * itself only while this key is unset.
     */
    private static final String PREF_KEY_LULLABY_ATTENTION_SHOWED = "lullaby_attention_showed";

    private ArrayList<String> mSongList;
    /**
     * The host activity, set in onAttach; row taps are forwarded to it after the local state
     * changes.
     */
    OnListSelectedCallback mCallback;
    /**
     * Index of the highlighted song; it stays on the last song when paused, so a later tap on that
     * row plays it again.
     */
    int mCurrSongIdx;
    String mCurrState;

    interface OnListSelectedCallback {
        void playSongIdx(int idx);
        void pause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement OnListSelectedCallback, otherwise attaching fails with a
            // ClassCastException that names the activity.
            mCallback = (OnListSelectedCallback) activity;
        } catch(ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement listener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            mSongList = getArguments().getStringArrayList(ARGS_SONG_LIST);
            int playingSongIdx = getArguments().getInt(ARGS_PLAYING_SONG_IDX);
            // -1 means nothing is playing, so the state starts paused with row 0 as current and no
            // row is drawn as playing; any other value, e.g. 3, starts in play with row 3
            // highlighted.
            if(playingSongIdx == -1) {
                mCurrState = TYPE_STATE_PAUSE;
                mCurrSongIdx = 0;
            } else {
                mCurrState = TYPE_STATE_PLAY;
                mCurrSongIdx = playingSongIdx;
            }
        }else {
            mCurrSongIdx = 0;
            mCurrState = TYPE_STATE_PAUSE;
        }
        // Runs here, while the fragment is attached, because it needs getActivity() for the
        // preferences and the dialog.
        showAttentionOnce();
        // Without this, onCreateOptionsMenu is never called and the lullaby menu items don't
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_lullaby, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                // The activity is cast to SettingsDialogListener, so the host must implement that
                // interface too; the checked options go to it when OK is pressed.
                SettingsDialog settingsDialog = new SettingsDialog(
                        this.getActivity(),
                        R.string.dialog_settings_title,
                        (SettingsDialog.SettingsDialogListener) getActivity());
                settingsDialog.show();
                break;
            case R.id.action_attention:
                showAttentionDialog();
                break;
        }
        // Returns the base result whether or not one of the two items was handled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mRootView = inflater.inflate(R.layout.lullaby_main_layout, container, false);

        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_songlist);
        // Rebinding rows never changes the RecyclerView's own size, so RecyclerView can skip a
        // full layout pass when items change.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        mAdapter = new MyAdapter(this, mSongList.toArray(new String[mSongList.size()]));
        // The adapter holds a new array built from the argument list; mSongList is still used for
        // its size when prev and next wrap around.
        mRecyclerView.setAdapter(mAdapter);
        return mRootView;
    }

    private void showAttentionDialog() {
        // The three strings are joined and parsed as HTML, so any tags in them are rendered rather
        // than shown as text.
        String amsg = getString(R.string.lullaby_attention_not_support)
                    + getString(R.string.lullaby_attention_service_restart)
                    + getString(R.string.lullaby_attention_upcomming_version);
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.attention_title))
                .setMessage(Html.fromHtml(amsg))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void showAttentionOnce() {
        // Restore preferences
        SharedPreferences settings = getActivity().getSharedPreferences("babytime_pref", Activity.MODE_PRIVATE);
        // A missing key reads as false, so the notice is shown when the flag has never been
        // written.
        boolean lullaryAttentionShowedAlready = settings.getBoolean(PREF_KEY_LULLABY_ATTENTION_SHOWED, false);
        if(!lullaryAttentionShowedAlready) {
            showAttentionDialog();
            // The flag is written right after the dialog is shown, not when it is dismissed, so
            // leaving before pressing OK still counts as shown.
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(PREF_KEY_LULLABY_ATTENTION_SHOWED, true);
            editor.apply();
        }
    }

    /**
     * Binds song titles to rows and reads the fragment's mCurrSongIdx and mCurrState on every
     * bind, so a row's icon only updates after notifyItemChanged is called for it.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private String[] mDataSet;

        /**
         * The owning fragment, read while binding for the current index and state.
         */
        final LullabyFragment fragment;

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Row views are looked up once in the constructor and reused on every bind of this
             * holder.
             */
            private TextView mHeaderView;
            private TextView mTitleView;
            private ImageButton mPlayButton;

            public TextView getHeaderView() {
                return mHeaderView;
            }

            public TextView getTitleView() {
                return mTitleView;
            }

            public ImageButton getPlayButton() {
                return mPlayButton;
            }

            final MyAdapter adapter;

            public ViewHolder(MyAdapter adapter, View v) {
                super(v);
                this.adapter = adapter;
                mHeaderView = (TextView) v.findViewById(R.id.tv_song_idx);
                mTitleView = (TextView) v.findViewById(R.id.tv_song_title);
                // One listener serves both the title and the play button, so tapping either one
                // toggles the same row.
                View.OnClickListener action = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Notify the selected item to the host activity
                        if(mCurrSongIdx == getPosition() && mCurrState.equals(TYPE_STATE_PLAY)) {
                            // Tapping the row that is playing pauses it: the fragment state and
                            // icon go to pause first, then the host stops the sound.
                            pause();
                            mCallback.pause();
                        } else {
                            // Any other tap, including one on the paused current row, plays that
                            // row; play rebinds the old and the new row before the host is told.
                            // With row 2 playing, a tap on row 4 plays row 4.
                            play(getPosition());
                            mCallback.playSongIdx(getPosition());
                            mCurrSongIdx = getPosition();
                        }
                    }
                };
                mTitleView.setOnClickListener(action);
                mPlayButton = (ImageButton) v.findViewById(R.id.btn_play);
                mPlayButton.setOnClickListener(action);
            }
        }

        // Provide a suitable constructor (depends on the kind of dataset)
        public MyAdapter(LullabyFragment main, String[] myDataset) {
            fragment = main;
            mDataSet = myDataset;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lullaby_item_layout, parent, false);
            // The click listener is wired in the holder's constructor, so it is created once per
            // recycled view, not on every bind.
            ViewHolder vh = new ViewHolder(this, v);
            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // - get element from your dataset at this position
            // - replace the contents of the view with that element
            if(position == 0) {
                // Only the first row shows the header; the else branch is needed because a
                // recycled holder may last have been row 0.
                holder.getHeaderView().setVisibility(View.VISIBLE);
            } else {
                holder.getHeaderView().setVisibility(View.GONE);
            }

            holder.getTitleView().setText(mDataSet[position].toUpperCase());

            // A row is drawn as playing only when it is current and the state is play; a paused
            // current row gets the same gray outline as the others.
            if(position == fragment.mCurrSongIdx && fragment.mCurrState.equals(TYPE_STATE_PLAY)) {
                holder.getPlayButton().setImageDrawable(Util.getTintedDrawable(getResources(), R.drawable.baseline_play_circle_filled_white_36dp, R.color.primarycolor_babytime));
            } else {
                holder.getPlayButton().setImageDrawable(Util.getTintedDrawable(getResources(), R.drawable.baseline_play_circle_outline_white_36dp, R.color.dark_gray));
            }
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // Fixed by the array given at construction.
            return mDataSet.length;
        }
    }

    /**
     * Rebinds the previously current row so it loses the playing icon, then the new one; if
     * songIdx is already current, e.g. resuming row 3 after a pause, only row 3 is rebound. The
     * state is set after the notify calls, but the rebinding runs on a later layout pass, which
     * reads the new state.
     */
    public void play(int songIdx) {
        if(songIdx != mCurrSongIdx) {
            mAdapter.notifyItemChanged(mCurrSongIdx);
            mCurrSongIdx = songIdx;
        }
        mAdapter.notifyItemChanged(mCurrSongIdx);
        mCurrState = TYPE_STATE_PLAY;
    }

    /**
     * Keeps the index so a later play or tap resumes the same song; only that row needs redrawing.
     */
    public void pause() {
        mAdapter.notifyItemChanged(mCurrSongIdx);
        mCurrState = TYPE_STATE_PAUSE;
    }

    /**
     * Steps back with wrap-around, so with 5 songs index 0 goes to 4; both the old and the new row
     * are rebound and the state becomes play.
     */
    public void prev() {
        mAdapter.notifyItemChanged(mCurrSongIdx);
        mCurrSongIdx--;
        if(mCurrSongIdx < 0) {
            mCurrSongIdx = mSongList.size() - 1;
        }
        mAdapter.notifyItemChanged(mCurrSongIdx);
        mCurrState = TYPE_STATE_PLAY;
    }

    /**
     * Steps forward with wrap-around, so with 5 songs index 4 goes to 0.
     */
    public void next() {
        mAdapter.notifyItemChanged(mCurrSongIdx);
        mCurrSongIdx++;
        if(mCurrSongIdx >= mSongList.size()) {
            mCurrSongIdx = 0;
        }
        mAdapter.notifyItemChanged(mCurrSongIdx);
        mCurrState = TYPE_STATE_PLAY;
    }

    /**
     * Dialog with four check boxes that are loaded from babytime_pref when it is built and passed
     * to the listener on OK; it doesn't write the preferences itself.
     */
    public static class SettingsDialog {
        private final AlertDialog mDialog;
        final Context mContext;

        public interface SettingsDialogListener {
            /**
             * Receives the check box states in the order fade out, ringtone off, auto play, auto
             * timer.
             */
            public void onFinishSettingsDialog(boolean fadeOut, boolean ringtoneOff, boolean autoPlay, boolean autoTimer);
        }

        public SettingsDialog(Context context, @StringRes int title, final SettingsDialogListener listener) {
            mContext = context;
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            // getView() runs here, before the buttons are added, and fills the check box fields
            // that the OK handler reads later.
            dialogBuilder.setTitle(title).setView(getView())
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            boolean fadeOut = cbFadeOut.isChecked();
                            boolean ringtoneOff = cbTurnOffRingTone.isChecked();
                            boolean autoPlay = cbAutoPlay.isChecked();
                            boolean autoTimer = cbAutoTimer.isChecked();
                            // With a null listener, OK only closes the dialog.
                            if(listener != null) {
                                listener.onFinishSettingsDialog(fadeOut, ringtoneOff, autoPlay, autoTimer);
                            }
                            dialog.dismiss();
                        }
                    });
            mDialog = dialogBuilder.create();
        }

        public void show() {
            mDialog.show();
        }

        /**
         * Assigned by getView() during construction, so each dialog instance reads its own check
         * boxes.
         */
        CheckBox cbFadeOut;
        CheckBox cbTurnOffRingTone;
        CheckBox cbAutoPlay;
        CheckBox cbAutoTimer;
        private View getView() {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent because the AlertDialog attaches it as its content view.
            final View subView = inflater.inflate(R.layout.lullaby_settings_layout, null);

            cbFadeOut = (CheckBox) subView.findViewById(R.id.cb_fade_out);
            cbTurnOffRingTone = (CheckBox) subView.findViewById(R.id.cb_turn_off_ringtone);
            cbAutoPlay = (CheckBox) subView.findViewById(R.id.cb_auto_play);
            cbAutoTimer = (CheckBox) subView.findViewById(R.id.cb_auto_timer);

            // Values used when nothing is saved: fade out and ringtone off start unchecked, auto
            // play and auto timer start checked.
            boolean isFadeOut = mContext.getSharedPreferences("babytime_pref", Activity.MODE_PRIVATE).getBoolean("lullaby_fade_out", false);
            boolean isRingtoneOff = mContext.getSharedPreferences("babytime_pref", Activity.MODE_PRIVATE).getBoolean("lullaby_ringtone_off", false);
            boolean isAutoPlay = mContext.getSharedPreferences("babytime_pref", Activity.MODE_PRIVATE).getBoolean("lullaby_auto_play", true);
            boolean isAutoTimer = mContext.getSharedPreferences("babytime_pref", Activity.MODE_PRIVATE).getBoolean("lullaby_auto_timer", true);
            cbFadeOut.setChecked(isFadeOut);
            cbTurnOffRingTone.setChecked(isRingtoneOff);
            cbAutoPlay.setChecked(isAutoPlay);
            cbAutoTimer.setChecked(isAutoTimer);

            return subView;
        }
    }
}
