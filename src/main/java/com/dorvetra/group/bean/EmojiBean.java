/*
 * Plain holder pairing a numeric id with a character string.
 */
package com.dorvetra.group.bean;

public class EmojiBean {
    public int id;
    public String character;
}
