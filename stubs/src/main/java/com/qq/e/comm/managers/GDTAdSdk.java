// Stand-in for the GDT ad SDK: the class whose presence the init report probes.
package com.qq.e.comm.managers;

public class GDTAdSdk {
}
