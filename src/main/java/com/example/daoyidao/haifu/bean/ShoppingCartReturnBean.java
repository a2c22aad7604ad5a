/*
 * Holds a cart response: status strings and one data record of ids, member number, number and
 * times, all kept as strings.
 */
package com.example.daoyidao.haifu.bean;

public class ShoppingCartReturnBean {
    public String code;
    public String message;

    public String success;

    public ShoppingCartReturnData data;

    public class ShoppingCartReturnData{
        public String createTime;
        public String delFlag;
        public String goodId;
        public String goodNounId;
        public String goodTypeId;
        public String id;
        public String memberNo;
        public String number;
        public String updateTime;
    }
}
