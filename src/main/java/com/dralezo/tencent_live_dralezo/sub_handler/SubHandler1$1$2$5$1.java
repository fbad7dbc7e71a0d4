/*
 * Builds the argument map for the device-list result: var1 is type, then devices, selected,
 * current and route fill var2 to var5, one key past the device-list update map.
 */
package com.dralezo.tencent_live_dralezo.sub_handler;

import java.util.HashMap;

class SubHandler1$1$2$5$1 extends HashMap<String, Object> {
  final SubHandler1$1$2$5 $onAnonymousFunctionInvoked;

  SubHandler1$1$2$5$1(SubHandler1$1$2$5 outerInstance) {
    $onAnonymousFunctionInvoked = outerInstance;
  
    put("var1", this.$onAnonymousFunctionInvoked.type);
    put("var2", this.$onAnonymousFunctionInvoked.devices);
    put("var3", this.$onAnonymousFunctionInvoked.selected);
    put("var4", this.$onAnonymousFunctionInvoked.current);
    put("var5", this.$onAnonymousFunctionInvoked.route);
  }
}
