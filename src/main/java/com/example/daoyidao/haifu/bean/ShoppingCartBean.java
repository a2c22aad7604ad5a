/*
 * Holds one shopping cart line in two shapes at once. Private fields are set through the
 * twelve-argument constructor and read by getters, while public fields such as name,
 * orderCarNumber and goodNounVo have no accessors. The two booleans isCheck and isChoosed each
 * start false, and only isChoosed has an accessor pair. Prices are stored as primitive doubles,
 * and count and stock as ints.
 */
package com.example.daoyidao.haifu.bean;

public class ShoppingCartBean{

    /**
     * isCheck is a separate flag from isChoosed, and no method here reads or writes isCheck.
     */
    public boolean isCheck = false;
    private String goodId;
    private String goodNounId;
    public String goodTypeId;
    public String orderCarId;
    private String shoppingName;
    private String specifications;
    private String imageUrl;
    private double price;
    private double offerPrice;
    private int count;
    private int stock;

    private int salesNumber;
    public String coverPicture;
    public String createTime;
    public String delFlag;
    public String enable;
    /**
     * GoodNounVo is a non-static inner class, so building one needs a ShoppingCartBean instance,
     * for example bean.new GoodNounVo().
     */
    public GoodNounVo goodNounVo;
    public String name;
    /**
     * orderCarNumber is a separate public int from the private count, and nothing in this class
     * keeps the two equal.
     */
    public int orderCarNumber;
    public String trialInstrument;
    public String updateTime;
    public String url;
    private String attribute;

    public ShoppingCartBean() {
    }

    /**
     * The parameters list goodNounId before goodId, the reverse of the field order. Because both
     * are Strings, passing them the wrong way round still compiles.
     */
    public ShoppingCartBean(String goodNounId, String goodId, String goodTypeId, String orderCarId, String shoppingName, String specifications, String imageUrl, double price, double offerPrice, int count, int stock, int salesNumber) {
        this.goodId = goodId;
        this.goodNounId = goodNounId;
        this.goodTypeId = goodTypeId;
        this.orderCarId = orderCarId;
        this.shoppingName = shoppingName;
        this.specifications = specifications;
        this.imageUrl = imageUrl;
        this.price = price;
        this.offerPrice = offerPrice;
        this.count = count;
        this.stock = stock;
        this.salesNumber = salesNumber;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public int getSalesNumber() {
        return salesNumber;
    }

    public void setSalesNumber(int salesNumber) {
        this.salesNumber = salesNumber;
    }

    /**
     * offerPrice is a primitive double, so getOfferPrice boxes it into a Double and setOfferPrice
     * unboxes its argument, and passing null to setOfferPrice throws NullPointerException.
     */
    public Double getOfferPrice() {
        return offerPrice;
    }

    public void setOfferPrice(Double offerPrice) {
        this.offerPrice = offerPrice;
    }

    public String getGoodNounId() {
        return goodNounId;
    }

    public void setGoodNounId(String goodNounId) {
        this.goodNounId = goodNounId;
    }

    public String getGoodTypeId() {
        return goodTypeId;
    }

    public void setGoodTypeId(String goodTypeId) {
        this.goodTypeId = goodTypeId;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    /**
     * setCount does no range check against stock, so callers must keep count within whatever
     * limits they need.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * isChoosed is public and also has the accessors isChoosed() and setChoosed. Java allows a
     * field and a method to share a name.
     */
    public boolean isChoosed;

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    public String getOrderCarId() {
        return orderCarId;
    }

    public void setOrderCarId(String orderCarId) {
        this.orderCarId = orderCarId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getShoppingName() {
        return shoppingName;
    }

    public void setShoppingName(String shoppingName) {
        this.shoppingName = shoppingName;
    }


    /**
     * dressSize is not part of the constructor, so it stays 0 until setDressSize is called.
     */
    private int dressSize;

    public int getDressSize() {
        return dressSize;
    }

    public void setDressSize(int dressSize) {
        this.dressSize = dressSize;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public class GoodNounVo{
        public String coverPicture;
        public String createTime;
        public String enable;
        public String goodId;
        public String id;
        public String name;
        /**
         * offerPrice and price are boxed Doubles here and start as null, unlike the primitive
         * doubles of the outer class, so unboxing an unset one throws NullPointerException.
         */
        public Double offerPrice;
        public Double price;
        public String ratio;
        public String salesNumber;
        public int stock;
        public String updateTime;
    }
}
