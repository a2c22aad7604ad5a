/*
 * Holds a user response whose data, UserInfo, repeats code, message and success and adds a token,
 * a Member profile and a PersonalProfileBean.Data. Member keeps every field as a string except the
 * int id.
 */
package com.example.daoyidao.haifu.bean;

public class UserBean {

    public String code;
    public UserInfo data;

    public String message;
    public String success;

    public class Member {
        public String address;
        public String area;
        public String avatarImage;
        public String city;
        public String currentUnit;
        public String enable;
        public String gradeId;
        public int id;
        public String landlinePhone;
        public String memberNo;
        /**
         * mobile and nickName start null explicitly, the same as the default for the other String
         * fields.
         */
        public String mobile=null;
        public String nickName=null;
        public String position;
        public String province;
        public String qqNo;
    }

    public class UserInfo {

        public String code;

        public Member member;
        public String message;
        public String success;
        public String token;

        public PersonalProfileBean.Data data;
    }
}
