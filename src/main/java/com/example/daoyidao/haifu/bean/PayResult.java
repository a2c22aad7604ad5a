/*
 * Splits the raw string on semicolons and keeps the brace contents of resultStatus and result;
 * memo and any other pieces are ignored.
 */
package com.example.daoyidao.haifu.bean;

import android.text.TextUtils;

/**
 * 支付宝 PayTask.pay() 返回的结果串: resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        // Null or empty input leaves both fields null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith("resultStatus={")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result={")) {
                result = getValue(resultParam, "result");
            }
        }
    }

    /**
     * Skips the key plus "={" and stops before the last "}": for "result={ok}", substring(8, 10)
     * gives "ok".
     */
    private String getValue(String content, String key) {
        return content.substring(key.length() + 2, content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
