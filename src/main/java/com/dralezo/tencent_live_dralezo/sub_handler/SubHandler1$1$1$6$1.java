/*
 * Builds the argument map for the HLS key event: var1 info, var2 the URL, var3 the key bytes, each
 * put as the same reference the runnable holds.
 */
package com.dralezo.tencent_live_dralezo.sub_handler;

import java.util.HashMap;

class SubHandler1$1$1$6$1 extends HashMap<String, Object> {
  final SubHandler1$1$1$6 $onAnonymousFunctionInvoked;

  SubHandler1$1$1$6$1(SubHandler1$1$1$6 outerInstance) {
    $onAnonymousFunctionInvoked = outerInstance;
  
    put("var1", this.$onAnonymousFunctionInvoked.info);
    put("var2", this.$onAnonymousFunctionInvoked.url);
    put("var3", this.$onAnonymousFunctionInvoked.keyData);
  }
}
