/*
 * Builds the argument map for the stream-type result: var1 is code and var2 is type, each boxed as
 * Integer.
 */
package com.dralezo.tencent_live_dralezo.sub_handler;

import java.util.HashMap;

class SubHandler1$1$2$10$1 extends HashMap<String, Object> {
  final SubHandler1$1$2$10 $onAnonymousFunctionInvoked;

  SubHandler1$1$2$10$1(SubHandler1$1$2$10 outerInstance) {
    $onAnonymousFunctionInvoked = outerInstance;
  
    put("var1", this.$onAnonymousFunctionInvoked.code);
    put("var2", this.$onAnonymousFunctionInvoked.type);
  }
}
