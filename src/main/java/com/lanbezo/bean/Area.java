package com.lanbezo.bean;

/**
 * 主界面菜单项: id is the tile's index, map its icon resource.
 */
public class Area {
    private String id;
    private String name;
    private int map;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMap() {
        return map;
    }

    public void setMap(int map) {
        this.map = map;
    }
}
