/*
 * Reply envelope whose data carries a content text and an images value, both plain Strings.
 */
package com.example.daoyidao.haifu.bean;

public class ComplaintRecommendation {

    public String code;
    public ComplaintRecommendationData data;
    public String message;
    public String success;

    public class ComplaintRecommendationData {
        public String content;
        public String images;
    }
}
