/*
 * Builds a three-entry argument map from the outer runnable's first, second and third fields,
 * stored as var1, var2 and var3 in that order.
 */
package com.dralezo.tencent_live_dralezo.sub_handler;

import java.util.HashMap;

class SubHandler1$1$2$6$1 extends HashMap<String, Object> {
  final SubHandler1$1$2$6 $onAnonymousFunctionInvoked;

  SubHandler1$1$2$6$1(SubHandler1$1$2$6 outerInstance) {
    $onAnonymousFunctionInvoked = outerInstance;
  
    put("var1", this.$onAnonymousFunctionInvoked.first);
    put("var2", this.$onAnonymousFunctionInvoked.second);
    put("var3", this.$onAnonymousFunctionInvoked.third);
  }
}
