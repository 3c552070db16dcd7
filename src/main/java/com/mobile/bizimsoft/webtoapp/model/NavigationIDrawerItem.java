package com.mobile.bizimsoft.webtoapp.model;

/**
 * One entry of the navigation drawer: its title, its icon and the fixed id that
 * MainActivity's click handler switches on.
 */
public class NavigationIDrawerItem {
    public final String title;
    public final int icon;
    /**
     * The tests look entries up by this id, not by their list position.
     */
    public final int id;

    public NavigationIDrawerItem(String title, int icon, int id) {
        this.title = title;
        this.icon = icon;
        this.id = id;
    }
}
