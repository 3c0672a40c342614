/*
 * Lists load levels for the user to pick from, each row showing a small and a great load through
 * the some_ton format string. Builder.create constructs the dialog and calls initComm, which
 * attaches a LoadAdapter. The adapter reads the levels field each time the list asks for a count
 * or a row, so whatever setLoadLevels stored is what the list shows when it next builds rows.
 */
package com.kp56.d.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kp56.d.R;
import com.kp56.d.model.order.LoadLevel;

import java.util.List;

public class LoadLevelDialog extends ListSelectDialog {
	private List<LoadLevel> levels;

	public LoadLevelDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public LoadLevelDialog create() {
			LoadLevelDialog dialog = new LoadLevelDialog(context);
			dialog.initComm();
			return dialog;
		}
	}
	
	/**
	 * The reference is stored as given, not copied. The adapter reads this field directly.
	 */
	public void setLoadLevels(List<LoadLevel> levels){
		this.levels = levels;
	}
	
	@Override
	protected int getTitle() {
		return R.string.select_back_load_title;
	}

	@Override
	protected BaseAdapter getAdapter() {
		return new LoadAdapter();
	}
	
	private final class LoadAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// A null list counts as empty, so the dialog can appear with no rows before
			// setLoadLevels is called.
			return levels == null ? 0 : levels.size();
		}

		@Override
		public Object getItem(int position) {
			return levels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled. A new row is inflated only when the list has none to reuse, and
			// its ViewHolder is stored in the tag so later calls skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.load_level_dialog_item, null);
				holder = new ViewHolder();
				convertView.setTag(holder);
				holder.groupItem = (TextView) convertView.findViewById(R.id.textView);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			LoadLevel l = levels.get(position);

			// The two load values fill the some_ton format arguments in order, small load first
			// and then great load.
			holder.groupItem.setText(context.getString(R.string.some_ton, l.smallLoad,l.greatLoad));
			return convertView;
		}
		
		private final class ViewHolder {
			 TextView groupItem;
		}
	}

}
