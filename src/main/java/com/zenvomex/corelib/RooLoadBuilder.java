package com.zenvomex.corelib;

import com.missmess.messui.builtin.LoadViewBuilderRaw;

/**
 * 页面加载视图构建器
 */
public class RooLoadBuilder extends LoadViewBuilderRaw {
}
