/*
 * Response wrapper whose data reuses the article-list record type; code and success arrive as
 * strings.
 */
package com.example.daoyidao.haifu.bean;

/**
 * 文章详情: data 是一条文章记录, 字段同文章列表
 */
public class ContentDetailsBean {
    public String code;
    public TechnicalSupportBean.TechnicalSupportData.TechnicalSupportRecords data;
    public String message;
    public String success;
}
