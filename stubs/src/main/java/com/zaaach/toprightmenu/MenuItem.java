// Stand-in for TopRightMenu's MenuItem (com.zaaach:toprightmenu, not served): one text entry of the popup.
package com.zaaach.toprightmenu;

public class MenuItem {

    private final String text;

    public MenuItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
