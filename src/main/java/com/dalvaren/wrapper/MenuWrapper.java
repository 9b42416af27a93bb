/*
 * Each getter looks up its child view in the base row on its first call and keeps it, so later
 * calls skip findViewById. A lookup that returns null is tried again on the next call.
 */
package com.dalvaren.wrapper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import remotetv.sam.ayouchramdss.R;

/**
 * Holds the views of one item_menu row, looked up once.
 */
public class MenuWrapper {
	private View base;
	private TextView menuText;
	private ImageView fullImgView;
	private View selView;
	private ImageView menuView;

	public MenuWrapper(View base) {
		this.base = base;
	}

	public TextView getMenuText() {
		if (menuText == null)
			menuText = (TextView) base.findViewById(R.id.menuText);
		return menuText;
	}

	public ImageView getFullImgView() {
		if (fullImgView == null)
			fullImgView = (ImageView) base.findViewById(R.id.menuFullImg);
		return fullImgView;
	}

	public View getSelView() {
		if (selView == null)
			selView = base.findViewById(R.id.menuSel);
		return selView;
	}

	public ImageView getMenuView() {
		if (menuView == null)
			menuView = (ImageView) base.findViewById(R.id.menuImg);
		return menuView;
	}
}
