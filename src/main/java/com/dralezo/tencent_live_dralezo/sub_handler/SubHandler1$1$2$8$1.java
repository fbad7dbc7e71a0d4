/*
 * Argument map for the onGetConnectedDeviceRes event, filled once in its constructor from the code
 * and device the runnable captured.
 */
package com.dralezo.tencent_live_dralezo.sub_handler;

import java.util.HashMap;

/**
 * var1 code, var2 the connected device.
 */
class SubHandler1$1$2$8$1 extends HashMap<String, Object> {
  final SubHandler1$1$2$8 $onAnonymousFunctionInvoked;

  SubHandler1$1$2$8$1(SubHandler1$1$2$8 outerInstance) {
    $onAnonymousFunctionInvoked = outerInstance;
  
    put("var1", this.$onAnonymousFunctionInvoked.code);
    put("var2", this.$onAnonymousFunctionInvoked.device);
  }
}
