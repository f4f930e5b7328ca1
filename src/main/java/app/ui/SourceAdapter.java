package app.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lanrevo.android.goldanlage.R;

import app.product.ProductEntry;

import java.util.List;

/**
 * {@link ArrayAdapter} for the checkbox list of SourceConfiguration: one checkbox per source,
 * tagged with its {@link ProductEntry}, whose changes go to the host's listener.
 */
public final class SourceAdapter extends ArrayAdapter {
    public final CompoundButton.OnCheckedChangeListener listener;

    public SourceAdapter(CompoundButton.OnCheckedChangeListener listener, Activity context,
                         List<ProductEntry> items) {
        super(context, R.layout.source_item, items);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((Activity) getContext()).getLayoutInflater()
                    .inflate(R.layout.source_item, parent, false);
        }
        ProductEntry entry = (ProductEntry) getItem(position);
        // The tag is set before setChecked, so the listener of a recycled row changes this entry.
        CheckBox checkBox = (CheckBox) convertView;
        checkBox.setTag(entry);
        checkBox.setChecked(entry.enabled);
        checkBox.setOnCheckedChangeListener(listener);
        checkBox.setText(entry.source.nameRes);
        return convertView;
    }
}
