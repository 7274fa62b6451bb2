// Stand-in for Tencent MTA statistics' MtaSDkException (what StatService.startStatService may throw).
package com.tencent.stat;

public class MtaSDkException extends Exception {
}
