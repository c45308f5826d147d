package obvetra.application.babytime;

import android.view.View;

class StopWatchManager$6$1 implements View.OnClickListener {
    final StopWatchManagerClosure6 closure;

    StopWatchManager$6$1(StopWatchManagerClosure6 closure) {
        this.closure = closure;
    }

    public void onClick(View v) {
        // The action only dismisses the snackbar
    }
}
