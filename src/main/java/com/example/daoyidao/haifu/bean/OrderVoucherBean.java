/*
 * Reply envelope holding a list of ticket entries, each carrying a mutable isChecked flag beside
 * the reply fields.
 */
package com.example.daoyidao.haifu.bean;

import java.util.List;

public class OrderVoucherBean {

    public String code;
    public List<OrderVoucherData> data;
    public String message;
    public String success;

    public class OrderVoucherData {
        public String createTime;
        public String delFlag;
        /**
         * id is an int here, while ticketId and memberNo are Strings.
         */
        public int id;
        public boolean isChecked;
        public String memberNo;
        public String status;
        public String ticketEffectiveTime;
        public String ticketId;
        public String ticketName;
        public String ticketPrice;
        public String ticketStartTime;
        public String ticketUseCondition;
        public String updateTime;
        public String useTime;

        /**
         * getIsChecked and setIsChecked work on the public isChecked field, which starts false for
         * each new instance.
         */
        public boolean getIsChecked() {
            return isChecked;
        }

        public void setIsChecked(boolean checked) {
            isChecked = checked;
        }
    }
}
