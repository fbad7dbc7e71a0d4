/*
 * Builds the argument map for the device-list update: var1 the devices array, var2 selected, var3
 * current, var4 route, following the callback's parameter order.
 */
package com.dralezo.tencent_live_dralezo.sub_handler;

import java.util.HashMap;

class SubHandler1$1$2$2$1 extends HashMap<String, Object> {
  final SubHandler1$1$2$2 $onAnonymousFunctionInvoked;

  SubHandler1$1$2$2$1(SubHandler1$1$2$2 outerInstance) {
    $onAnonymousFunctionInvoked = outerInstance;
  
    put("var1", this.$onAnonymousFunctionInvoked.devices);
    put("var2", this.$onAnonymousFunctionInvoked.selected);
    put("var3", this.$onAnonymousFunctionInvoked.current);
    put("var4", this.$onAnonymousFunctionInvoked.route);
  }
}
