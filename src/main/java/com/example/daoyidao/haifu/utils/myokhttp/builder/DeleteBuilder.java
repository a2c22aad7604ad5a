/*
 * DELETE builder; the parent picks a JSON body if jsonParams is set, otherwise a form body.
 */
package com.example.daoyidao.haifu.utils.myokhttp.builder;

import com.example.daoyidao.haifu.utils.myokhttp.MyOkHttp;

/**
 * DELETE 请求
 */
public class DeleteBuilder extends OkHttpRequestBodyBuilder<DeleteBuilder> {

    public DeleteBuilder(MyOkHttp myOkHttp) {
        super(myOkHttp, "DELETE");
    }
}
