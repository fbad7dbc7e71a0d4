/*
 * Builds the argument map for the download-error event: var1 is the info, var2 the error code
 * boxed as Integer, var3 the message, following the callback's parameter order.
 */
package com.dralezo.tencent_live_dralezo.sub_handler;

import java.util.HashMap;

class SubHandler1$1$1$5$1 extends HashMap<String, Object> {
  final SubHandler1$1$1$5 $onAnonymousFunctionInvoked;

  SubHandler1$1$1$5$1(SubHandler1$1$1$5 outerInstance) {
    $onAnonymousFunctionInvoked = outerInstance;
  
    put("var1", this.$onAnonymousFunctionInvoked.info);
    put("var2", this.$onAnonymousFunctionInvoked.errorCode);
    put("var3", this.$onAnonymousFunctionInvoked.errorMessage);
  }
}
