package obvetra.application.babytime;

import android.content.DialogInterface;

class BabyInfoActivityPhotoMenuClickListener implements DialogInterface.OnClickListener {
    final BabyInfoActivity activity;

    BabyInfoActivityPhotoMenuClickListener(final BabyInfoActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                this.activity.getPhoto();
                break;
            case 1:
                this.activity.removePhoto();
                break;
        }
        dialog.dismiss();
    }
}
