package com.solbeto.xiucheanlidaquan.common.util;

import com.solbeto.xiucheanlidaquan.entry.Cartype;

import java.util.Comparator;

public class CarTypeComprator implements Comparator<Cartype>{

	@Override
	public int compare(Cartype obj1, Cartype obj2) {
		// Any null pinyin makes the result -1 regardless of argument order, so sorting with nulls
		// breaks the comparator contract and may throw.
		if(obj1.getPinyin()!=null&&obj2.getPinyin()!=null){
			
			return obj1.getPinyin().compareTo(obj2.getPinyin());
		}
		return -1;
	}

}
