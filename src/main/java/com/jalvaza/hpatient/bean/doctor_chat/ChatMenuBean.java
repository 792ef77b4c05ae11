/*
 * Describes one entry of the chat input panel, either an emoji or a menu item, and gives the
 * multi-type recycler its view type through getMultType, which returns the same value as
 * getMenuType.
 */
package com.jalvaza.hpatient.bean.doctor_chat;

import lib.quasar.recycler.model.MultModel;

public final class ChatMenuBean implements MultModel {

    public static final int TYPE_EMOJI = 1;
    public static final int TYPE_MENU = 2;

    /**
     * Starts as TYPE_MENU, so an entry counts as a menu item until setMenuType changes it.
     */
    private int menuType = TYPE_MENU;
    private String menuText = "";
    private String menuIcon = "";

    @Override
    public int getMultType() {
        return menuType;
    }

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public String getMenuText() {
        return menuText;
    }

    public void setMenuText(String menuText) {
        this.menuText = menuText;
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public void setMenuIcon(String menuIcon) {
        this.menuIcon = menuIcon;
    }

    public boolean isEmoji() {
        return menuType == TYPE_EMOJI;
    }

    /**
     * Exact match on the label text, so any other label, even one with extra spaces, gives false.
     */
    public boolean isCamera() {
        return "拍照".equals(menuText);
    }

}
