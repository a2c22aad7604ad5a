/*
 * Immutable pair of a display name and an image path, which GridViewPager appends to its image
 * base URL.
 */
package com.example.daoyidao.haifu.view.gridviewpager;

/**
 * GridViewPager 的一格: 名字和图片路径
 */
public class Model {
    private String name;
    private String url;

    public Model(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
