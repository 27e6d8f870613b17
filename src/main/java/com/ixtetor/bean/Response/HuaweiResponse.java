/*
 * Parses the Huawei pay order that the server creates. The field Data matches the JSON key by its
 * own name, since it carries no SerializedName. Every value inside is a private string with a
 * getter and no setter, so the order stays exactly as parsed.
 */
package com.ixtetor.bean.Response;

import com.ixtetor.bean.BaseResponse;

/**
 * A Huawei pay order created by the server ("huawei/createcharge"): the signed fields of the pay
 * request and the key to check the pay result with. The field name is the JSON key "Data".
 */
public class HuaweiResponse extends BaseResponse {
    public Data Data;

    public static class Data {
        private String productName;
        private String productDesc;
        private String merchantId;
        private String merchantName;
        private String applicationID;
        /**
         * Held as a string, so its text stays exactly as received; for example, "6.00" is not
         * turned into 6.0.
         */
        private String amount;
        private String requestId;
        /**
         * A number string.
         */
        private String sdkChannel;
        /**
         * Signature over the order fields as the server sent them; nothing here can change those
         * fields after parsing.
         */
        private String sign;
        private String serviceCatalog;
        private String extReserved;
        private String country;
        private String currency;
        /**
         * Kept only as a string; this class does no checking with it.
         */
        private String pubKey;

        public String getProductName() {
            return productName;
        }

        public String getProductDesc() {
            return productDesc;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getApplicationID() {
            return applicationID;
        }

        public String getAmount() {
            return amount;
        }

        public String getRequestId() {
            return requestId;
        }

        public String getSdkChannel() {
            return sdkChannel;
        }

        public String getSign() {
            return sign;
        }

        public String getServiceCatalog() {
            return serviceCatalog;
        }

        public String getExtReserved() {
            return extReserved;
        }

        public String getCountry() {
            return country;
        }

        public String getCurrency() {
            return currency;
        }

        public String getPubKey() {
            return pubKey;
        }
    }
}
