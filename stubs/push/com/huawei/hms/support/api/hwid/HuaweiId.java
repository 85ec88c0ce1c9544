// Stand-in for Huawei HMS: the Huawei ID sign-in service and its base scope.
package com.huawei.hms.support.api.hwid;

import com.huawei.hms.api.Api;

public class HuaweiId {
    public static final Api<HuaweiIdSignInOptions> SIGN_IN_API = new Api<>();
    public static final String HUAEWEIID_BASE_SCOPE = "base.profile";
}
