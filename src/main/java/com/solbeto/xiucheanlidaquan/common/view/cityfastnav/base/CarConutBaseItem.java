/*
 * Two-method item contract; it is not declared as a subtype of BaseItem.
 */
package com.solbeto.xiucheanlidaquan.common.view.cityfastnav.base;

public interface CarConutBaseItem{

	public String getItemForIndex();
	public String getDisplayInfo();

}
