/*
 * Holds one specification entry from a list response; prices and salesNumber are strings while
 * stock is an int.
 */
package com.example.daoyidao.haifu.bean;

public class SpecificationBean {
    public static final long serialVersionUID = 1L;
    public String coverPicture ;
    public String delFlag;
    public String enable;
    public String goodId;
    public String id;
    public String name;
    public String offerPrice;

    public String price;
    public String salesNumber;
    public int stock;

}
