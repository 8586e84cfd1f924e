/*
 * Plain mutable holder for one home menu entry with a getter and setter per field; it is not
 * Serializable, and every field is null until set. The badge count is kept as text, not as a
 * number.
 */
package com.welvitor.jsdx.webview.model;

/**
 * 首页菜单项：名称、图标(drawable 名)和角标数字。
 */
public class HomeMenu {

    private String menuName;//菜单名称
    private String menuIcon;//图标的 drawable 名
    private String showNum;//角标数字

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public void setMenuIcon(String menuIcon) {
        this.menuIcon = menuIcon;
    }

    public String getShowNum() {
        return showNum;
    }

    public void setShowNum(String showNum) {
        this.showNum = showNum;
    }
}
