/*
 * Carries five cart-item strings (cart id, good id, type id, noun id and number) and makes them
 * Parcelable so they can pass between Android components. The parcel holds unlabeled strings read
 * back in sequence, so writeToParcel and the Parcel constructor must use the same field order.
 * CREATOR routes createFromParcel into that constructor and builds arrays for newArray.
 */
package com.example.daoyidao.haifu.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShoppingDataBean implements Parcelable {
    public static final Creator<ShoppingDataBean> CREATOR = new Creator<ShoppingDataBean>() {
        @Override
        public ShoppingDataBean createFromParcel(Parcel in) {
            return new ShoppingDataBean(in);
        }

        @Override
        public ShoppingDataBean[] newArray(int size) {
            return new ShoppingDataBean[size];
        }
    };

    /**
     * Stores the five values as given; number stays a string, so callers convert any count before
     * passing it.
     */
    public ShoppingDataBean(String orderCarId, String goodId, String goodTypeId, String goodNounId, String number) {
        this.orderCarId = orderCarId;
        this.goodId = goodId;
        this.goodTypeId = goodTypeId;
        this.goodNounId = goodNounId;
        this.number = number;
    }

    private String orderCarId;
    private String goodId;
    private String goodTypeId;
    private String goodNounId;
    private String number;

    /**
     * Reads in exactly the order writeToParcel writes; a new field must go at the same position in
     * both, or every later value shifts into the wrong field.
     */
    protected ShoppingDataBean(Parcel in) {
        orderCarId = in.readString();
        goodId = in.readString();
        goodTypeId = in.readString();
        goodNounId = in.readString();
        number = in.readString();
    }

    public String getOrderCarId() {
        return orderCarId;
    }

    public void setOrderCarId(String orderCarId) {
        this.orderCarId = orderCarId;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public String getGoodTypeId() {
        return goodTypeId;
    }

    public void setGoodTypeId(String goodTypeId) {
        this.goodTypeId = goodTypeId;
    }

    public String getGoodNounId() {
        return goodNounId;
    }

    public void setGoodNounId(String goodNounId) {
        this.goodNounId = goodNounId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderCarId);
        dest.writeString(goodId);
        dest.writeString(goodTypeId);
        dest.writeString(goodNounId);
        dest.writeString(number);
    }
}
