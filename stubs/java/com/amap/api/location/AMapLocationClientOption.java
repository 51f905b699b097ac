/*
 * Stand-in for the AMap location SDK's client option (not served): it keeps the mode and the values
 * of the setters the app calls, named as the app calls them.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    private AMapLocationMode locationMode;
    private boolean ㅛㅜㅛㅚㅜㅚㅚ;
    private boolean ㅙㅙㅙㅜㅜㅚ;
    private boolean ㅚㅜㅛㅚㅙㅛㅜ;
    private long ㅛㅜㅛㅜㅛㅜㅙ;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
        return this;
    }

    public AMapLocationClientOption ㅛㅜㅛㅚㅜㅚㅚ(boolean value) {
        this.ㅛㅜㅛㅚㅜㅚㅚ = value;
        return this;
    }

    public AMapLocationClientOption ㅙㅙㅙㅜㅜㅚ(boolean value) {
        this.ㅙㅙㅙㅜㅜㅚ = value;
        return this;
    }

    public AMapLocationClientOption ㅚㅜㅛㅚㅙㅛㅜ(boolean value) {
        this.ㅚㅜㅛㅚㅙㅛㅜ = value;
        return this;
    }

    public AMapLocationClientOption ㅛㅜㅛㅜㅛㅜㅙ(long value) {
        this.ㅛㅜㅛㅜㅛㅜㅙ = value;
        return this;
    }
}
