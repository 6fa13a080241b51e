/*
 * Declares an empty class, private to this file, that has no members.
 */
package com.veldenia.gsservicesdkgenerate

private class GenerateService
