/*
 * Mutable int id wrapper; toString renders id 3 as "TabItem{id=3}".
 */
package com.jalrovik.base.xyapp.data;


public class XYTabItem {
    public int id;

    public XYTabItem(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "TabItem{" +
                "id=" + id +
                '}';
    }
}
