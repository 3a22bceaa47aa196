/*
 * Binds each search or favorites row to two text views, taking the first from names and the second
 * from descriptions at the same position, and reuses recycled row views through a ViewHolder
 * stored as the view's tag.
 */
package ro.ixvario.sapabapinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class ResultListAdapter extends ArrayAdapter<String> {
	private String[] names;
	private String[] descriptions;

	static class ViewHolder {
		TextView text1;
		TextView text2;
	}

	public ResultListAdapter(Context context, String[] names, String[] descriptions) {
		// The names array backs the adapter, so the row count is names.length; descriptions is
		// read at the same index and must be at least as long.
		super(context, R.layout.table_result_row, names);
		this.names = names;
		this.descriptions = descriptions;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder holder;
		// A null convertView means no recycled row is available, so one is inflated and its holder
		// is attached as the tag, which tests read back to get the row text.
		if (rowView == null) {
			rowView = LayoutInflater.from(getContext()).inflate(R.layout.table_result_row, parent, false);
			holder = new ViewHolder();
			holder.text1 = (TextView)rowView.findViewById(R.id.text1);
			holder.text2 = (TextView)rowView.findViewById(R.id.text2);
			rowView.setTag(holder);
		}
		else {
			holder = (ViewHolder)rowView.getTag();
		}
		holder.text1.setText(names[position]);
		holder.text2.setText(descriptions[position]);
		return rowView;
	}
}
