package com.calleVik.view;

/**
 * The SDK's pay page. customPayName, when set, is the pay-type name a simulated order carries.
 */
public class RyPayWebDialog {
    public static String customPayName;
}
