package com.zenvomex.classtable.content;

import com.zenvomex.rcmpt.content.h5.AppH5Activity;

/**
 * 学习：打开 intent 中 "url" 的页面
 */
public class GiveClassActivity extends AppH5Activity {
}
