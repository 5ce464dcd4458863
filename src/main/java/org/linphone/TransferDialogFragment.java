/*
 * Dialog with a numeric keypad for entering a number, either to transfer the current call or to
 * place an added call, as chosen by a boolean argument. Keypad taps build up the number in the
 * text field. The call button passes the number to the DialogCallBack registered through
 * setDialogCallBack and then dismisses the dialog.
 */
package org.linphone;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class TransferDialogFragment extends DialogFragment implements
		View.OnClickListener {

	private EditText mNumberField;
	private boolean isTransfer;

	DialogCallBack callBack;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.voipx_transfer_popup,
				container, false);
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		// The arguments bundle must be set and hold the mode flag under the is_transfer string
		// resource as key; the flag picks the field hint and the call button's label.
		isTransfer = getArguments().getBoolean(
				getResources().getString(R.string.is_transfer));

		initViews(rootView);

		if (isTransfer) {
			mNumberField.setHint(getResources().getString(
					R.string.transfer_call_number));
			((Button) rootView.findViewById(R.id.call)).setText(getResources()
					.getString(R.string.transfer));
		} else {
			mNumberField.setHint(getResources().getString(
					R.string.add_call_number));
			((Button) rootView.findViewById(R.id.call)).setText(getResources()
					.getString(R.string.call));

		}

		return rootView;

	}

	/**
	 * Without a callback, cancel only dismisses and a non-blank call press leaves the dialog open.
	 */
	public void setDialogCallBack(DialogCallBack callBack) {
		this.callBack = callBack;
	}

	private void initViews(View view) {

		mNumberField = (EditText) view.findViewById(R.id.number);

		view.findViewById(R.id.t9_key_0).setOnClickListener(this);
		view.findViewById(R.id.t9_key_1).setOnClickListener(this);
		view.findViewById(R.id.t9_key_2).setOnClickListener(this);
		view.findViewById(R.id.t9_key_3).setOnClickListener(this);
		view.findViewById(R.id.t9_key_4).setOnClickListener(this);
		view.findViewById(R.id.t9_key_5).setOnClickListener(this);
		view.findViewById(R.id.t9_key_6).setOnClickListener(this);
		view.findViewById(R.id.t9_key_7).setOnClickListener(this);
		view.findViewById(R.id.t9_key_8).setOnClickListener(this);
		view.findViewById(R.id.t9_key_9).setOnClickListener(this);
		view.findViewById(R.id.t9_key_clear).setOnClickListener(this);
		view.findViewById(R.id.t9_key_backspace).setOnClickListener(this);

		view.findViewById(R.id.cancel).setOnClickListener(this);
		view.findViewById(R.id.call).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Digit keys are recognised by their "number_button" tag rather than by id, and the
		// button's own text is appended, so tapping 1 then 2 gives "12".
		if (v.getTag() != null && "number_button".equals(v.getTag())) {
			mNumberField.append(((TextView) v).getText());
		} else {

			switch (v.getId()) {

			case R.id.cancel:
				if (callBack != null)
					callBack.onDialogCancel();
				dismiss();
				break;
			case R.id.call:
				// A blank or whitespace-only number shows a prompt instead; a non-blank one is
				// passed on untrimmed.
				if (mNumberField.getText().toString().trim().length() > 0) {
					if (callBack != null){
						callBack.onDialogClick(mNumberField.getText()
								.toString());
				    dismiss();
					}
				} else {
					Toast.makeText(getActivity(), getResources().getString(R.string.please_enter_extension),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.t9_key_clear:
				// Setting null empties the field.
				mNumberField.setText(null);
				break;
			// Removes the last character; on an empty field nothing happens, so delete is never
			// called with a negative start.
			case R.id.t9_key_backspace:
				final Editable digits = mNumberField.getText();
				int len = digits.length();
				if (len > 0) {
					digits.delete(len - 1, len);
				}
				break;
			}
		}
	}

}
