/*
 * Builds the argument map for the route-switch-start event: var1 is the from route, var2 the to
 * route.
 */
package com.dralezo.tencent_live_dralezo.sub_handler;

import java.util.HashMap;

class SubHandler1$1$2$13$1 extends HashMap<String, Object> {
  final SubHandler1$1$2$13 $onAnonymousFunctionInvoked;

  SubHandler1$1$2$13$1(SubHandler1$1$2$13 outerInstance) {
    $onAnonymousFunctionInvoked = outerInstance;
  
    put("var1", this.$onAnonymousFunctionInvoked.from);
    put("var2", this.$onAnonymousFunctionInvoked.to);
  }
}
