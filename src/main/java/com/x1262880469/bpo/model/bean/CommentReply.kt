package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep

/**
 * 评论对应的回复
 */
@Keep
data class CommentReply(val list: ReplyPage?)
