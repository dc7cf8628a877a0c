/*
 * Holds BII connection constants and named endpoints. BASE_API_URL joins the HTTP base with the
 * endpoint file name, and each Api constant carries a method name plus an id. Nested classes group
 * these constants by business area, and only Forex and Dept define any. Each Api is built when its
 * holder class is first initialized, so its name and random id stay fixed for the rest of the run.
 */
package com.brinolin.electronicpayment.httpConnection.bii;

import java.util.Random;

/**
 * @ClassName: BiiApi
 */
public class BiiApi {

    public static final int HTTPS_PORT = 443;
    public static final int HTTP_PORT = 80;
    private static final String BASE_HTTP_URL = "http://192.168.7.24:9192/BIISimulate/";
    private static final String BASE_HTTPS_URL = "https://uat.bank.example/BII/";

    private static final String BASE_API = "bii.do";
    private static final String BASE_URL = BASE_HTTP_URL;
    /**
     * Built from BASE_HTTP_URL directly, not from BASE_URL, so changing BASE_URL alone leaves this
     * value as it is.
     */
    public static final String BASE_API_URL =BASE_HTTP_URL +  BASE_API;

    /**
     * 【1】BII接口类
     */
    public static class Api {
        /**
         * Each Api owns a fresh Random that the id initializer below uses once; nextInt(18) yields
         * 0 to 17, so two constants can share the same id.
         */
        Random random = new Random();
        // 随机 id，取值小于 18
        public final String id = String.valueOf(random.nextInt(18));
        // 接口方法名
        public final String method;

        // BII接口构造函数
        public Api(String method) {
            this.method = method;
        }
    }

    /**
     * 【2】 电子银行登录
     */
    public static class Login {
    }

    /**
     * 【3】基金
     */
    public static class Finc {
    }

    /**
     * 【4】外汇
     */
    public static class Forex {
        // 查询外汇汇率
        public static final Api FOREX_ALLRATE = new Api("PsnGetAllRates");
        // 查询客户外汇汇率
        public static final Api FOREX_CUSTOMER_RATE = new Api("PsnGetCustomerRates");
        // 查询客户可购买的外汇币种
        public static final Api FOREX_USER_CrcyCode = new Api("PsnUserCrcyCodePairs");
        // 查询所有外汇币种
        public static final Api FOREX_ALLRATE_CODE = new Api("PsnAllCrcyCodePairs");
    }

    /**
     * 【5】黄金
     */
    public static class Gold {
    }

    /**
     * 【6】 贷记卡
     */
    public static class Crcd {
    }

    /**
     * 【7】转账
     */
    public static class Tran {
    }

    /**
     * 【8】E盾
     */
    public static class Epay {
    }

    /**
     * 【9】借贷合一
     */
    public static class Blpt {
    }

    /**
     * 【10】 证券基金登入（流失客户）
     */
    public static class LSforex {
    }

    /**
     * 【11】 黄金(流失客户)
     */
    public static class LSgold {
    }

    /**
     * 【12】存款证明
     */
    public static class Dept {

        /**
         * Like the Forex constants, this is created once, when Dept is first initialized, with its
         * own random id.
         */
        public static final Api PSNCOMMONQUERYALLCHINABANKACCOUNT = new Api("PsnCommonQueryAllChinaBankAccount");
    }

    /**
     * 【13】公共
     */
    public static class Comm {
    }

    /**
     * 【14】设置
     */
    public static class Setting {
    }

    /**
     * 【15】首次设置
     */
    public static class PrmsAT {
    }

    /**
     * 【16】债券
     */
    public static class Bond {
    }

    /**
     * 【17】股票
     */
    public static class Stck {
    }

}
