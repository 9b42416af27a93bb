/*
 * Feeds a list of ItemMenu entries to a list view, each row showing an entry's title and icon,
 * with one row marked selected. Rows are recycled through a MenuWrapper holder kept in each view's
 * tag. getView compares each position with the stored selected index. The selection is set either
 * by index or by matching a tag against item URLs.
 */
package com.dalvaren.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalvaren.dao.ItemMenu;
import com.dalvaren.wrapper.MenuWrapper;

import java.util.Iterator;
import java.util.List;

import remotetv.sam.ayouchramdss.R;

public class MenuAdapter extends BaseAdapter {

	private MenuWrapper	wrapper					= null;
	private int			selected				= 0;
	/**
	 * Text colors read from the first inflated row and reapplied to every row, so recycled rows
	 * always get the layout's default colors back.
	 */
	private ColorStateList colorConnected;
	
	private LayoutInflater	inflater;
    List itemsMenu;

	public MenuAdapter(Context context, List itemsMenu) {
		inflater = LayoutInflater.from(context);
		this.itemsMenu = itemsMenu;
	}

	@Override
	public int getCount() {
		return itemsMenu.size();
	}

	@Override
	public String getItem(int position) {
		return ((ItemMenu)itemsMenu.get(position)).getTitre();
	}
	public ItemMenu getItemAtPosition(int position) {
		return (ItemMenu)itemsMenu.get(position);
	}
	

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the first item whose URL occurs inside tag, or null if none does; for example, tag
	 * "page/reglage" matches an item whose URL is "reglage".
	 */
	public ItemMenu getItemMenu(String tag) {
		Iterator iterator = itemsMenu.iterator();
		ItemMenu item = null;
		while (iterator.hasNext()) {
			item = (ItemMenu) iterator.next();
			if (!(tag.contains(item.getUrl())))
				continue;
			return item;
		}
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_menu, null);
			wrapper = new MenuWrapper(convertView);
			convertView.setTag(wrapper);
			if(colorConnected == null)
				colorConnected = wrapper.getMenuText().getTextColors();
		} else {
			wrapper = (MenuWrapper) convertView.getTag();
		}		
			
		wrapper.getFullImgView().setVisibility(View.GONE);
		
		
		wrapper.getMenuText().setVisibility(View.VISIBLE);
		wrapper.getMenuText().setText(((ItemMenu)itemsMenu.get(position)).getTitre());
		wrapper.getMenuText().setTextColor(colorConnected);
		
		wrapper.getSelView().setSelected(this.selected == position);
		wrapper.getMenuView().setImageResource(((ItemMenu)itemsMenu.get(position)).getResMenu());
		return convertView;
	}
	
    public void setFullMenu(List itemsMenu) {
        this.itemsMenu = itemsMenu;
        this.notifyDataSetChanged();
    }

    /**
     * Only stores the index, and unlike the other two setters it triggers no redraw, so rows show
     * the change the next time getView runs.
     */
    public void setSelected(int position) {
		selected = position;
	}
	
	public void setSelectedByIndex(int position) {
		selected = position;
		notifyDataSetInvalidated();
	}

	/**
	 * Selects and redraws the first item whose URL occurs inside tag; if nothing matches, the
	 * selection stays as it was.
	 */
	public void setSelectedByTag(String tag) {
		for (int i = 0; i < itemsMenu.size(); i++) {
			if (!(tag.contains(((ItemMenu) itemsMenu.get(i)).getUrl())))
				continue;
			selected = i;
			notifyDataSetInvalidated();
			break;
		}
	}
}
