/*
 * Builds the argument map for the ring-completion event: var1 is the int code and var2 the message
 * string.
 */
package com.dralezo.tencent_live_dralezo.sub_handler;

import java.util.HashMap;

class SubHandler1$1$2$11$1 extends HashMap<String, Object> {
  final SubHandler1$1$2$11 $onAnonymousFunctionInvoked;

  SubHandler1$1$2$11$1(SubHandler1$1$2$11 outerInstance) {
    $onAnonymousFunctionInvoked = outerInstance;
  
    put("var1", this.$onAnonymousFunctionInvoked.code);
    put("var2", this.$onAnonymousFunctionInvoked.message);
  }
}
