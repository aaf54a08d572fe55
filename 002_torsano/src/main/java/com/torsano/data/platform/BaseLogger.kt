/*
 * Writes each log level to Android's Log, but only while enabled is true, which starts false.
 */
package com.torsano.data.platform

import android.util.Log

abstract class BaseLogger : ILoggingService {
  companion object
  var enabled: Boolean = false

  override final fun logI(msg: String, tag: String) {
    if(!enabled){return}
    Log.i(tag,msg)
  }

  override final fun logV(msg: String, tag: String) {
    if(!enabled){return}
    Log.v(tag,msg)
  }

  /**
   * Only the throwable's toString is appended here, so warnings carry no stack trace, unlike logE.
   */
  override final fun logW(msg: String, throwable: Throwable?, tag: String) {
    if(!enabled){return}
    var message = msg
    if(throwable!=null){
      message+=": $throwable"
    }
    Log.w(tag,message)
  }

  override final fun logE(msg: String, error: Throwable, tag: String) {
    if(!enabled){return}
    Log.e(tag,msg,error)
  }

  fun debug(msg: String, tag: String = "Storyteller") {
    if(!enabled){return}
    Log.d(tag,msg)
  }

  fun error(msg: String, throwable: Throwable?, tag: String = "Storyteller") {
    if(!enabled){return}
    Log.e(tag,msg,throwable)
  }
}
