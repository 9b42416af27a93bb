package com.dalvaren.dao;

/**
 * One entry of the drawer: its title, the url it opens and its icon.
 */
public class ItemMenu {
	private String titre;
	private String url;
	private String store;
	private int resMenu;

	public ItemMenu(String titre, String url, int resMenu) {
		this.titre = titre;
		this.url = url;
		this.resMenu = resMenu;
	}

	public String getTitre() {
		return titre;
	}

	public String getUrl() {
		return url;
	}

	public String getStore() {
		return store;
	}

	public int getResMenu() {
		return resMenu;
	}
}
