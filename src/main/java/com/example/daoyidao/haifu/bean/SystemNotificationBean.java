/*
 * Holds one page of notifications: status strings plus data with int current, pages, size and
 * total, and records. Each record holds content, title, type, readStatus and times as strings.
 */
package com.example.daoyidao.haifu.bean;

import java.util.List;

public class SystemNotificationBean {
    public String code;
    public String message;

    public String success;

    public SystemNotificationData data;

    public class SystemNotificationData{

        public int current;
        public int pages;

        public List<SystemNotificationRecords> records;
        public int size;
        public int total;

        public class SystemNotificationRecords{
            public String content;
            public String createTime;
            public String delFlag;
            public String id;
            public String readStatus;
            public String title;
            public String type;
            public String updateTime;
        }

    }
}
