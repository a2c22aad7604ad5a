/*
 * Holds alipay_trade_app_pay_response, whose inner type keeps out_trade_no and total_amount as
 * Strings.
 */
package com.example.daoyidao.haifu.bean;

public class PaymentBean {

    public alipay alipay_trade_app_pay_response;

    public class alipay{
        public String out_trade_no;
        public String total_amount;
    }
}
