/*
 * Orders list items by their index string, putting items whose index is null ahead of all others.
 */
package com.solbeto.xiucheanlidaquan.common.view.cityfastnav;

import com.solbeto.xiucheanlidaquan.common.view.cityfastnav.base.BaseItem;

import java.util.Comparator;

public class CityItemComparator implements Comparator<BaseItem> 
{
	@Override
	public int compare(BaseItem lhs, BaseItem rhs) 
	{
		// Items without an index come first, equal among themselves.
		if (lhs.getItemForIndex() == null || rhs.getItemForIndex() == null)
			return (lhs.getItemForIndex() == null ? -1 : 0) + (rhs.getItemForIndex() == null ? 1 : 0);

		// Both indexes are non-null here, so String.compareTo decides case-sensitively by char
		// value; for example "B" sorts before "a".
		return lhs.getItemForIndex().compareTo(rhs.getItemForIndex());
	}
}
