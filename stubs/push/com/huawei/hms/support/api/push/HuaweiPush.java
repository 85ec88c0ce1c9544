// Stand-in for Huawei HMS push: hands a connected client this device's token and forgets it when deleted.
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

import java.util.UUID;

public class HuaweiPush {
    public static final Api<Void> PUSH_API = new Api<>();

    public static class HuaweiPushApi {
        private static String token;

        public static synchronized PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            if (!client.isConnected()) {
                return new PendingResult<>(new TokenResult(null));
            }
            if (token == null) {
                // Unlike HMS, whose token comes from Huawei's push service, this stub makes a
                // random token locally.
                token = UUID.randomUUID().toString().replace("-", "");
            }
            return new PendingResult<>(new TokenResult(token));
        }

        public static synchronized void deleteToken(HuaweiApiClient client, String deleted) {
            if (deleted != null && deleted.equals(token)) {
                token = null;
            }
        }
    }
}
