package com.ixravel.winemall.util.aliPay;

import java.util.Map;

/**
 * The result map of Alipay's payV2: resultStatus ("9000" paid, "6001" cancelled) and memo.
 */
public class PayResult {
    private final String resultStatus;
    private final String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        memo = rawResult == null ? null : rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
