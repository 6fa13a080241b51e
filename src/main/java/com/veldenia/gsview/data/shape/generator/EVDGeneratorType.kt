/*
 * Six constants name the generator kinds; they carry no extra data or behavior.
 */
package com.veldenia.gsview.data.shape.generator

enum class EVDGeneratorType{
    POINT,LINE,POLYGON,CIRCLE,RECTANGLE,FULL_LINE
}
