// Stand-in for Huawei HMS: the push token a client was given, or null when it was not connected.
package com.huawei.hms.support.api.push;

public class TokenResult {
    private final String token;

    TokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
