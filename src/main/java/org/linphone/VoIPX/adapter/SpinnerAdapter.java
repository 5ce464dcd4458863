/*
 * Adapts a list of strings for a list view by inflating one row layout per position and putting
 * the string into its title view. The row count follows the list size, and the list is kept by
 * reference rather than copied here.
 */
package org.linphone.VoIPX.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.linphone.R;

public class SpinnerAdapter extends BaseAdapter {
    Context context;
    List<String> customSpinnerItems;
    LayoutInflater inflater;
  
    public SpinnerAdapter(Context applicationContext, List<String> customSpinnerItems) {
        this.context = applicationContext;
        this.customSpinnerItems = customSpinnerItems;
        inflater = LayoutInflater.from(applicationContext);
    }
  
    @Override
    public int getCount() {
        return customSpinnerItems.size();
    }
  
    @Override
    public Object getItem(int i) {
        // Items and ids carry no data, so callers must look up the selection by position in their
        // own list, as the info fragment does with presenceList.
        return null;
    }
  
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The recycled view argument is ignored, so a new row is inflated on every call.
        view = inflater.inflate(R.layout.voipx_custom_spinner_item, null);
        TextView spinnerItem = (TextView) view.findViewById(R.id.spinner_item_title);
        spinnerItem.setText(customSpinnerItems.get(i));
        return view;
    }
}
