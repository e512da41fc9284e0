/*
 * Item contract; the adapter sorts items and groups them into sections by getItemForIndex.
 */
package com.solbeto.xiucheanlidaquan.common.view.cityfastnav.base;

public interface BaseItem 
{
	String getDisplayInfo();
	String getItemForConut();
	String getItemForIndex();
	String getItemFortid();
}
