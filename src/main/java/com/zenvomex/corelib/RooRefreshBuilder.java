package com.zenvomex.corelib;

import com.missmess.messui.builtin.RefreshBuilderRaw;

/**
 * 页面刷新构建器
 */
public class RooRefreshBuilder extends RefreshBuilderRaw {
}
