/*
 * Enumerates five material kinds; ordinals follow declaration order, starting from PIC.
 */
package com.melsatix.remotetutor.activity.utils;

/***
 * 资料的枚举类型
 *
 */
public enum MaterialType {
    PIC, PPT, WORDORPDF,VIDEO,UNKNOW;
}
