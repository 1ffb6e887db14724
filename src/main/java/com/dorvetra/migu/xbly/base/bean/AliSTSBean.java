package com.dorvetra.migu.xbly.base.bean;

import com.dorvetra.migu.xbly.module.net.bean.ResponseBean;

/**
 * Temporary Aliyun OSS credentials for an upload.
 */
public class AliSTSBean extends ResponseBean<AliSTSBean.Credentials> {
    /**
     * Short-lived: all four values come from one STS response and are used together. The secret
     * and the token are credentials.
     */
    public static class Credentials {
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        private String bucketName;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public String getBucketName() {
            return bucketName;
        }
    }
}
