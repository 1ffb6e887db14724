/*
 * Holds two int status codes: zero for NONE and one for SOME.
 */
package com.dorvetra.migu;

public class StatusCodes {

    public static final int NONE = 0;

    public static final int SOME = 1;
}
