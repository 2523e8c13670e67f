/*
 * Callback pair that LikeButton invokes after a click, passing the button.
 */
package com.jalnorio.wtyvideoplayerkit.like;

/**
 * 点赞按钮被点成赞或取消赞时回调
 */
public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
