// Stand-in for the Baidu location SDK: the options of a LocationClient; only the address choice matters here.
package com.baidu.location;

public class LocationClientOption {
    boolean isNeedAddress;

    public enum LocationMode {
        Hight_Accuracy
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setProdName(String prodName) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpanMillis) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void setLocationMode(LocationMode mode) {
    }
}
