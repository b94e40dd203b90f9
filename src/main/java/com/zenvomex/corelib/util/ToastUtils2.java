package com.zenvomex.corelib.util;

public class ToastUtils2 extends ToastUtils {
}
