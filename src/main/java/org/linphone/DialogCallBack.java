/*
 * Lets a dialog hand back the entered number or report cancellation.
 */
package org.linphone;

public interface DialogCallBack {

	void onDialogClick(String callData);
	void onDialogCancel();
	
}
