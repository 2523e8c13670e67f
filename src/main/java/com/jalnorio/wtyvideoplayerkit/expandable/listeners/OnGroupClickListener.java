package com.jalnorio.wtyvideoplayerkit.expandable.listeners;

/**
 * 组标题被点击
 */
public interface OnGroupClickListener {
    /**
     * @param flatPos 组标题在展开后列表中的位置
     * @return 点击后该组是否展开
     */
    boolean onGroupClick(int flatPos);
}
