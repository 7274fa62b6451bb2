/*
 * Pairs a language name with its code and a first character, which stays a space until a caller
 * sets it.
 */
package com.peltario.paizhaoquzioff.bean;

public class LanguageModel {
    public String name;
    public String code;
    public char FirstChar = ' ';
}
