/*
 * Names LessonPlaybackInfo in this package as getSeekTime's payload, adding nothing.
 */
package com.zenvomex.classtable.bean;

import com.zalnotra.lesson.LessonPlaybackInfo;

public class SeekTimeInfo extends LessonPlaybackInfo {
}
