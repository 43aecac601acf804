/*
 * Immutable profit summary built in one constructor call. It holds yesterday's and total profit as
 * doubles, a limitTime string, a calculator address and an int sign flag.
 */
package com.kotlin.common.mvp.home.model.bean;

public final class ProfitHomeData {
    private final double yesterdayProfit;  //昨日收益
    private final double totalProfit;  //累计收益
    private final String limitTime;

    public final String getLimitTime() {
        return limitTime;
    }

    public final String getProductCalculatorUrl() {
        return productCalculatorUrl;
    }

    /**
     * Returns the stored int as is, not a boolean. No value range is enforced.
     */
    public final int isSignProfit() {
        return isSignProfit;
    }

    private final String productCalculatorUrl;
    private final int isSignProfit;
    public final double getTotalProfit() {
        return totalProfit;
    }

    public final double getYesterdayProfit() {
        return yesterdayProfit;
    }

    /**
     * Arguments must follow this order: yesterdayProfit before totalProfit. Both are doubles, so
     * swapping them compiles without error.
     */
    public ProfitHomeData(double yesterdayProfit, double totalProfit,
                                String limitTime, String productCalculatorUrl, int isSignProfit) {
        super();
        this.yesterdayProfit = yesterdayProfit;
        this.totalProfit = totalProfit;
        this.limitTime = limitTime;
        this.productCalculatorUrl = productCalculatorUrl;
        this.isSignProfit = isSignProfit;
    }
}
