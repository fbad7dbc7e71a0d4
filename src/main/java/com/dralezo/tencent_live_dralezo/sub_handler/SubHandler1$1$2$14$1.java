/*
 * Builds the argument map for the route-switch-end event: var1 is the device string, var2 the time
 * boxed as Long.
 */
package com.dralezo.tencent_live_dralezo.sub_handler;

import java.util.HashMap;

class SubHandler1$1$2$14$1 extends HashMap<String, Object> {
  final SubHandler1$1$2$14 $onAnonymousFunctionInvoked;

  SubHandler1$1$2$14$1(SubHandler1$1$2$14 outerInstance) {
    $onAnonymousFunctionInvoked = outerInstance;
  
    put("var1", this.$onAnonymousFunctionInvoked.device);
    put("var2", this.$onAnonymousFunctionInvoked.time);
  }
}
