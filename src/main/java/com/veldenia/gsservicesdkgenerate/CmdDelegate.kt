/*
 * Interface that combines BaseDelegate and CmdService and adds no members of its own.
 */
package com.veldenia.gsservicesdkgenerate

interface CmdDelegate : BaseDelegate, CmdService {

}
