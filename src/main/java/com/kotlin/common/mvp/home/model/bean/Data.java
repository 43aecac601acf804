/*
 * Holds the configuration strings returned by the parameter request, such as agreement, policy,
 * calculator, QR code and feedback addresses. Every field is fixed at construction except
 * live800Url, which can be replaced later through its setter.
 */
package com.kotlin.common.mvp.home.model.bean;

public final class Data {
    private final String updateAddress;//升级地址
    private final String minLoginVersion;// 最低登录版本号
    private final String userServiceAgreement;//注册协议
    private final String privacyPolicy;//隐私政策
    /**
     * This is the only field that is not final, because setLive800Url needs to assign it.
     */
    private String live800Url;//客服链接
    private final String productCalculatorUrl;//收益计算器
    private final String proposalUrl;//投诉建议地址

    public final String getProposalUrl() {
        return proposalUrl;
    }
    public final String getQrCodeUrl() {
        return qrCodeUrl;
    }

    private final String qrCodeUrl;  //二维码地址

    public final String getUpdateAddress() {
        return updateAddress;
    }

    public final String getMinLoginVersion() {
        return minLoginVersion;
    }

    public final String getUserServiceAgreement() {
        return userServiceAgreement;
    }

    public final String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public final String getLive800Url() {
        return live800Url;
    }

    public final void setLive800Url(String live800Url) {
        this.live800Url = live800Url;
    }

    public final String getProductCalculatorUrl() {
        return productCalculatorUrl;
    }

    /**
     * The argument order differs from the field order: qrCodeUrl comes seventh and proposalUrl
     * eighth. Swapping them compiles without error, because both are strings, but the two values
     * end up in each other's fields.
     */
    public Data( String updateAddress,  String minLoginVersion,
                 String userServiceAgreement,  String privacyPolicy,
                 String live800Url, String productCalculatorUrl,String qrCodeUrl,String proposalUrl) {
        super();
        this.updateAddress = updateAddress;
        this.minLoginVersion = minLoginVersion;
        this.userServiceAgreement = userServiceAgreement;
        this.privacyPolicy = privacyPolicy;
        this.live800Url = live800Url;
        this.productCalculatorUrl = productCalculatorUrl;
        this.qrCodeUrl = qrCodeUrl;
        this.proposalUrl = proposalUrl;
    }
}
