/*
 * Records an account and nickname with mutable start and end indices.
 */
package com.ixtetor.util.atutil.method

data class BoAtIndex(
    val account: String,
    var nickName: String,
    var startIndex: Int,
    var endIndex: Int
)
