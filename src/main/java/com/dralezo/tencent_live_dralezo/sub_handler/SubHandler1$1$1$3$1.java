/*
 * Builds the argument map for the download-stop event, putting the outer runnable's media info
 * under the key var1.
 */
package com.dralezo.tencent_live_dralezo.sub_handler;

import java.util.HashMap;

class SubHandler1$1$1$3$1 extends HashMap<String, Object> {
  final SubHandler1$1$1$3 $onAnonymousFunctionInvoked;

  SubHandler1$1$1$3$1(SubHandler1$1$1$3 outerInstance) {
    $onAnonymousFunctionInvoked = outerInstance;
  
    put("var1", this.$onAnonymousFunctionInvoked.info);
  }
}
