/*
 * Declares an empty interface with no members to implement.
 */
package com.veldenia.gsservicesdkgenerate

interface BaseDelegate {
}
