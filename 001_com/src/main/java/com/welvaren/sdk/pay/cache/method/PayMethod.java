/*
 * Lists eleven payment method constants that carry no fields or behaviour of their own.
 */
package com.welvaren.sdk.pay.cache.method;

public enum PayMethod {
    GMOL, EASY2PAY, PAYPAL, MYCARD, CODAPAY, PAGSMILE, UPAY, TRAVELLET, PLATMONEY, XSOLLA,
    AIRWALLEX
}
