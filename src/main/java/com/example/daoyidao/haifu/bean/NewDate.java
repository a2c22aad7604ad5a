/*
 * One row of an order list or order detail, where type picks the header, goods or footer row. The
 * two constructors fill different field sets and leave the rest null or 0, so a row only answers
 * the getters its constructor covered. Prices and quantities are kept as strings, in fen per the
 * field comments.
 */
package com.example.daoyidao.haifu.bean;

/**
 * 订单列表/订单详情的一行: type 1 首行, 2 商品, 3 底部
 */
public class NewDate {
    private int type;
    private int orderStatus;
    private String title;          //商品名
    private String specification;  //规格名
    private String price;          //单价 (分)
    private String image;          //封面
    private String number;         //数量
    /**
     * Set only by the list constructor; stays 0 in detail rows.
     */
    private int masterPiece;       //商品行数
    private String payPrice;       //实付 (分)
    /**
     * orderNo, payPrice, image, title and price are filled by both constructors.
     */
    private String orderNo;
    private String expressNo;
    private String expressName;
    private String contactMobile;
    private String contactPeople;
    private String receiptAddress;
    private String gradePrice;     //优惠 (分)
    /**
     * Set only by the detail constructor; stays 0 in list rows, which is neither kind.
     */
    private int invoiceType;       //1 个人, 2 单位
    /**
     * Detail-only; 0 in list rows.
     */
    private long orderTime;
    private String remark;

    //订单列表
    public NewDate(int type, int orderStatus, String title, String specification, String price, String image, String number,
                   int masterPiece, String payPrice, String orderNo, String expressNo, String expressName) {
        // List form: contact, address, gradePrice, invoiceType, orderTime and remark stay null or
        // 0. Here title comes before image, the reverse of the detail constructor's order.
        this.type = type;
        this.orderStatus = orderStatus;
        this.title = title;
        this.specification = specification;
        this.price = price;
        this.image = image;
        this.number = number;
        this.masterPiece = masterPiece;
        this.payPrice = payPrice;
        this.orderNo = orderNo;
        this.expressNo = expressNo;
        this.expressName = expressName;
    }

    //订单详情
    public NewDate(int type, int orderStatus, String contactMobile, String contactPeople, String receiptAddress, String image,
                   String title, String specification, String price, String number, String gradePrice, String payPrice,
                   int invoiceType, String orderNo, long orderTime, String remark) {
        // Detail form: masterPiece, expressNo and expressName stay null or 0. Several String
        // parameters sit side by side (image, title, specification, price, number, gradePrice,
        // payPrice), so two swapped arguments still compile.
        this.type = type;
        this.orderStatus = orderStatus;
        this.contactMobile = contactMobile;
        this.contactPeople = contactPeople;
        this.receiptAddress = receiptAddress;
        this.image = image;
        this.title = title;
        this.specification = specification;
        this.price = price;
        this.number = number;
        this.gradePrice = gradePrice;
        this.payPrice = payPrice;
        this.invoiceType = invoiceType;
        this.orderNo = orderNo;
        this.orderTime = orderTime;
        this.remark = remark;
    }

    public int getType() {
        return type;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public String getTitle() {
        return title;
    }

    public String getSpecification() {
        return specification;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    public String getNumber() {
        return number;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getExpressName() {
        return expressName;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public String getContactPeople() {
        return contactPeople;
    }

    public String getReceiptAddress() {
        return receiptAddress;
    }

    public String getGradePrice() {
        return gradePrice;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public String getRemark() {
        return remark;
    }
}
