/*
 * Fills rows of a sectioned city list. The helper given to the superclass sets the cityName text
 * from getItemForIndex and supplies the section header TextView. The override below sets the same
 * view from getDisplayInfo; which one runs depends on how BaseListAdapter calls them.
 */
package com.solbeto.xiucheanlidaquan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solbeto.xiucheanlidaquan.R;
import com.solbeto.xiucheanlidaquan.common.view.cityfastnav.base.AdapterHelper;
import com.solbeto.xiucheanlidaquan.common.view.cityfastnav.base.BaseItem;
import com.solbeto.xiucheanlidaquan.common.view.cityfastnav.base.BaseListAdapter;

import java.util.List;

public class CityAdapter extends BaseListAdapter {

	public CityAdapter(Context _context, int _resource,List<BaseItem> _items) {
		super(_context, _resource,_items, new AdapterHelper(){

			@Override
			public void populateDataForRow(View parentView,
					BaseItem item, int position) {
				// The city name view is looked up inside infoRowContainer, not directly in the
				// row.
				View view = parentView.findViewById(R.id.infoRowContainer);
				TextView nicknameView = (TextView) view.findViewById(R.id.cityName);
				nicknameView.setText(item.getItemForIndex());
			}

			@Override
			public TextView getSectionTextView(View rowView) {
				return (TextView) rowView.findViewById(R.id.sectionTextView);
			}
			
		});
	}

	@Override
	public void populateDataForRow(View parentView, BaseItem item, int position) {
		View view = parentView.findViewById(R.id.infoRowContainer);
		TextView nicknameView = (TextView) view.findViewById(R.id.cityName);
		
		nicknameView.setText(item.getDisplayInfo());
	}
}
