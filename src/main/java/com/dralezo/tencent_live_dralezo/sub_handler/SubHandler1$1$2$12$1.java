/*
 * Builds the argument map for the voice-call preprocess result, with the int code boxed under key
 * var1.
 */
package com.dralezo.tencent_live_dralezo.sub_handler;

import java.util.HashMap;

class SubHandler1$1$2$12$1 extends HashMap<String, Object> {
  final SubHandler1$1$2$12 $onAnonymousFunctionInvoked;

  SubHandler1$1$2$12$1(SubHandler1$1$2$12 outerInstance) {
    $onAnonymousFunctionInvoked = outerInstance;
  
    put("var1", this.$onAnonymousFunctionInvoked.code);
  }
}
