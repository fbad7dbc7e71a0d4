/*
 * Argument map for the onGetConnectingDeviceRes event, filled once in its constructor from the
 * code and device the runnable captured.
 */
package com.dralezo.tencent_live_dralezo.sub_handler;

import java.util.HashMap;

/**
 * var1 code, var2 the device being connected.
 */
class SubHandler1$1$2$9$1 extends HashMap<String, Object> {
  final SubHandler1$1$2$9 $onAnonymousFunctionInvoked;

  SubHandler1$1$2$9$1(SubHandler1$1$2$9 outerInstance) {
    $onAnonymousFunctionInvoked = outerInstance;
  
    put("var1", this.$onAnonymousFunctionInvoked.code);
    put("var2", this.$onAnonymousFunctionInvoked.device);
  }
}
