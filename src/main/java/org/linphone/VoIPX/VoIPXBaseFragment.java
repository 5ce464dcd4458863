/*
 * Provides fragments with a shared progress overlay. displayProgressDialog builds a new
 * transparent dialog with a custom layout, and dismissProgressDialog closes whichever dialog was
 * created last.
 */
package org.linphone.VoIPX;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.WindowManager;

import org.linphone.R;

public class VoIPXBaseFragment extends Fragment {
    public ProgressDialog progressDialog;

    //Show Progress Dialog
    public void displayProgressDialog(String title) {
        progressDialog = new ProgressDialog(getActivity());
        try{
            // The custom layout is set only after show(), because ProgressDialog installs its own
            // content when it is first shown. If the window token is gone, show() fails silently
            // and the later calls still run on the unshown dialog.
            progressDialog.show();
        }catch (WindowManager.BadTokenException e){}
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.progress_dialog);
    }

    //Dismiss Progress Dialog
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
