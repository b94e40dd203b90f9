/*
 * Names LessonGiftInfo in this package as the element type of TailorBean's gift list.
 */
package com.talmeno.bean;

import com.zalnotra.lesson.LessonPlaybackInfo;

public class StuGiftBean extends LessonPlaybackInfo.LessonGiftInfo {
}
