// Stand-in for the GDT ad SDK: the native express view, held as a type only.
package com.qq.e.ads.nativ;

public class NativeExpressADView {
}
