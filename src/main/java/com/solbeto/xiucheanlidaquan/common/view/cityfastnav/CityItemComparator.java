package com.solbeto.xiucheanlidaquan.common.view.cityfastnav;

import com.solbeto.xiucheanlidaquan.common.view.cityfastnav.base.BaseItem;

import java.util.Comparator;

public class CityItemComparator implements Comparator<BaseItem> 
{
	@Override
	public int compare(BaseItem lhs, BaseItem rhs) 
	{
		if (lhs.getItemForIndex() == null || rhs.getItemForIndex() == null)
			return -1;

		return lhs.getItemForIndex().compareTo(rhs.getItemForIndex());
	}
}
