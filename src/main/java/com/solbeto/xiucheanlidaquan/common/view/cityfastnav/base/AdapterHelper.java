/*
 * Row hooks that BaseListAdapter delegates to: one finds a row's section header TextView, the
 * other binds an item's data into the row.
 */
package com.solbeto.xiucheanlidaquan.common.view.cityfastnav.base;

import android.view.View;
import android.widget.TextView;

public abstract class AdapterHelper 
{
	public abstract TextView getSectionTextView(View rowView);
	public abstract void populateDataForRow(View parentView, BaseItem item, int position);
}
