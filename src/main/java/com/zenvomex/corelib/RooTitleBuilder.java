package com.zenvomex.corelib;

import com.missmess.messui.builtin.TitleBuilderRaw;

/**
 * 页面标题栏构建器
 */
public class RooTitleBuilder extends TitleBuilderRaw {
}
