/*
 * Gives MedalInfo a type in this package, adding no members.
 */
package com.zalnotra.lesson;

public class LessonMedal extends MedalInfo {
}
