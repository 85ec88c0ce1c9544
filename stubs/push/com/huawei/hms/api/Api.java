// Stand-in for Huawei HMS: a service a HuaweiApiClient is built with, taking options of type O.
package com.huawei.hms.api;

public class Api<O> {
}
