/*
 * Merges BaseDelegate and InfoService's version call into a single interface type.
 */
package com.veldenia.gsservicesdkgenerate

interface InfoDelegate : BaseDelegate, InfoService
