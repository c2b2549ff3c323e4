/*
 * Pairs a conversation's highest message sequence with the sequence read so far.
 */
package com.tornenor.im.sdk.model

data class UmiConversationSeqInfo(var conversationID: String,
                                  val maxSeq: Int,
                                  var hasReadSeq: Int)
