/*
 * Orders car types by their pinyin strings with String.compareTo, so sorting arranges brands
 * alphabetically by pinyin.
 */
package com.solbeto.xiucheanlidaquan.common.util;

import com.solbeto.xiucheanlidaquan.entry.Cartype;

import java.util.Comparator;

public class CarTypeComprator implements Comparator<Cartype>{

	@Override
	public int compare(Cartype obj1, Cartype obj2) {
		// Car types without pinyin come first, equal among themselves.
		if(obj1.getPinyin()!=null&&obj2.getPinyin()!=null){
			
			// Case-sensitive: upper-case pinyin sorts before lower-case.
			return obj1.getPinyin().compareTo(obj2.getPinyin());
		}
		return (obj1.getPinyin() == null ? -1 : 0) + (obj2.getPinyin() == null ? 1 : 0);
	}

}
