/*
 * Supplies fixed integer status codes through static getters, each returning the number in its
 * name; getCodeZero returns 0 and getCodeTwo returns 2. No state is kept, so the getters can be
 * called in any order and from any thread.
 */
package com.welvaren.sdk.base.login.code;

public class StatusCodes {
    public static int getCode100(){ return 100;}
    public static int getCode101(){ return 101;}
    public static int getCode200(){ return 200;}

    public static int getCode201(){ return 201;}
    public static int getCode202(){ return 202;}
    public static int getCode203(){ return 203;}
    public static int getCode205(){ return 205;}
    public static int getCode210(){ return 210;}
    public static int getCode211(){ return 211;}
    public static int getCode300(){ return 300;}
    public static int getCode213(){ return 213;}
    public static int getCode102(){ return 102;}
    public static int getCode204(){ return 204;}
    public static int getCode302(){ return 302;}
    public static int getCode303(){ return 303;}
    public static int getCodeZero(){ return 0;}
    public static int getCodeTwo(){ return 2;}
}
