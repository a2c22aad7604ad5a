/*
 * Paged reply whose data has int counters current, pages, size and total beside a records list.
 * Each record may carry an article object, while every other record field stays a flat value.
 */
package com.example.daoyidao.haifu.bean;

import java.util.List;

public class ContinuingLearning {

    public String code;
    public ContinuingLearningData data;
    public String message;
    public String success;

    public class ContinuingLearningData{
        public int current;
        public int pages;
        public List<ContinuingLearningRecords> records;
        public int size;
        public int total;

        public class ContinuingLearningRecords{
            public ContinuingLearningArticle article;
            public String countNum;
            public String createTime;
            public String delFlag;
            /**
             * goodVo is a String here, whereas CommodityCollectionRecords declares an object under
             * that name.
             */
            public String goodVo;
            public String id;
            public String memberNo;
            /**
             * otherId is an int while id on the same record is a String.
             */
            public int otherId;
            public String type;
            public String updateTime;

            /**
             * isCollection is a String, unlike the int in CommodityDetailsBean.
             */
            public class ContinuingLearningArticle{
                public String content;
                public String coverPicture;
                public String createTime;
                public String delFlag;
                public String enable;
                public String id;
                public String isCollection;
                public String title;
                /**
                 * type appears on both the record and its article, each as a separate String.
                 */
                public String type;
                public String updateTime;
                public String url;
            }
        }


    }
}
