/*
 * Builds the argument map for the download-progress event, putting the outer runnable's media info
 * under the key var1.
 */
package com.dralezo.tencent_live_dralezo.sub_handler;

import java.util.HashMap;

class SubHandler1$1$1$2$1 extends HashMap<String, Object> {
  final SubHandler1$1$1$2 $onAnonymousFunctionInvoked;

  SubHandler1$1$1$2$1(SubHandler1$1$1$2 outerInstance) {
    $onAnonymousFunctionInvoked = outerInstance;
  
    put("var1", this.$onAnonymousFunctionInvoked.info);
  }
}
