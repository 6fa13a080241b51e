package com.veldenia.gsdatalib.util

/**
 *   类的功能描述: 异常类
 */

class GsException(msg:String):RuntimeException(msg){
}
